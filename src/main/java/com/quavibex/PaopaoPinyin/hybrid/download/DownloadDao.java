/*
 * Stores DownloadRecord rows through the shared database from DatabaseManager. Inserts use SQLite
 * replace, so a record whose primary key already exists overwrites that row. Deletes take a raw
 * where clause with ? placeholders and bind values. Both methods are synchronized on the class,
 * time themselves with elapsedRealtime and report to DatabaseManager's performance logger when the
 * database is open.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.baidu.android.db.core.DatabaseManager;

import java.util.Arrays;
import java.util.List;

public class DownloadDao {
    /**
     * Evaluates to "DownloadRecord", the simple class name.
     */
    public static final String tableName = DownloadRecord.class.getSimpleName();

    public static synchronized boolean insertRecord(DownloadRecord record) {
        long start = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        long affect = 0;
        ContentValues values = null;
        try {
            values = toContentValues(record, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // When the database is missing or closed, this returns false without logging. A failed
        // replace is still logged.
        if (database == null || !database.isOpen()) {
            return false;
        }
        // Stays -1 if replaceOrThrow throws, so both the returned flag and the logged success are
        // false. On success, replace returns the new row id.
        affect = -1;
        try {
            affect = database.replaceOrThrow(tableName, null, values);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        DatabaseManager.getPerformanceLogger().logReplaceSingle(tableName, SystemClock.elapsedRealtime() - start, affect > 0);
        return affect > 0;
    }

    /**
     * Returns the number of deleted rows, or -1 when the database is unavailable or delete throws.
     * The whereArgs must match the number of ? in whereClause.
     */
    public static synchronized int deleteRecords(String whereClause, Object... whereArgs) {
        long start = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (database == null || !database.isOpen()) {
            return -1;
        }

        int affect = -1;
        String[] strings = toSelectionArgs(whereArgs);
        try {
            affect = database.delete(tableName, whereClause, strings);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        DatabaseManager.getPerformanceLogger().logDelete(tableName, SystemClock.elapsedRealtime() - start, "DELETE from " + tableName + " where " + whereClause, affect);
        return affect;
    }

    /**
     * Null fields writes every column. Otherwise only the listed columns are written.
     */
    private static ContentValues toContentValues(DownloadRecord downloadRecord, String[] fields) {
        List asList;
        ContentValues contentValues = new ContentValues();
        if (fields != null) {
            asList = Arrays.asList(fields);
        } else {
            asList = null;
        }
        // Column names match the DownloadRecord field names. A listed name outside these five adds
        // nothing.
        if (asList == null || asList.contains("taskId")) {
            contentValues.put("taskId", Long.valueOf(downloadRecord.taskId));
        }
        if (asList == null || asList.contains("url")) {
            contentValues.put("url", downloadRecord.url);
        }
        if (asList == null || asList.contains("type")) {
            contentValues.put("type", Integer.valueOf(downloadRecord.type));
        }
        if (asList == null || asList.contains("extra")) {
            contentValues.put("extra", downloadRecord.extra);
        }
        if (asList == null || asList.contains("time")) {
            contentValues.put("time", Long.valueOf(downloadRecord.time));
        }
        return contentValues;
    }

    /**
     * Boolean values become "1" or "0", matching how SQLite stores booleans as integers; every
     * other value uses String.valueOf, so null becomes "null". Example: {true, 5L} gives {"1",
     * "5"}. Null or empty input returns null, meaning no bind arguments.
     */
    private static String[] toSelectionArgs(Object[] objects) {
        String[] strings = null;
        if (objects != null && objects.length > 0) {
            strings = new String[objects.length];
            int i = 0;
            for (Object obj : objects) {
                if (obj instanceof Boolean) {
                    strings[i] = ((Boolean) obj).booleanValue() ? "1" : "0";
                } else {
                    strings[i] = String.valueOf(obj);
                }
                i++;
            }
        }
        return strings;
    }
}
