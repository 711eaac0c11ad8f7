/*
 * Keeps one shared SQLiteDatabase and the set of row classes that have asked for a table.
 * registerTable() records a class and creates its table at once only when the database is open;
 * otherwise getDatabase() creates every recorded table each time it opens or reopens the database,
 * which CREATE TABLE IF NOT EXISTS makes harmless to repeat. Both methods lock the class, so the
 * set never changes while it is walked.
 */
package com.baidu.android.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.homework.base.InitApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's database, opened on first use in the app's database folder. Each TableSchema class
 * gets its table (named after the class) created when first registered.
 */
public class DatabaseManager {
    private static final String DATABASE_NAME = "zyb_database.db";
    private static final Set<Class<?>> sTables = new LinkedHashSet<>();
    private static final PerformanceLogger sPerformanceLogger = new PerformanceLogger();
    private static SQLiteDatabase sDatabase;

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            Context context = InitApplication.getApplication();
            // Returns null until InitApplication holds the application, so callers must cope with
            // having no database.
            if (context == null) {
                return null;
            }
            sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            for (Class<?> table : sTables) {
                createTable(sDatabase, table);
            }
        }
        return sDatabase;
    }

    public static PerformanceLogger getPerformanceLogger() {
        return sPerformanceLogger;
    }

    static synchronized void registerTable(Class<?> table) {
        // A duplicate registration makes add return false and does nothing.
        if (sTables.add(table) && sDatabase != null && sDatabase.isOpen()) {
            createTable(sDatabase, table);
        }
    }

    private static void createTable(SQLiteDatabase database, Class<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSimpleName()).append(" (");
        boolean first = true;
        // Only public instance fields count, inherited ones too; e.g. public long id marked
        // @PrimaryKey(autoIncrement = true) and public String title in class Note give "CREATE
        // TABLE IF NOT EXISTS Note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)".
        for (Field field : table.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            first = false;
            Class<?> type = field.getType();
            // Compared by identity with primitive classes, so wrapper types such as Integer, and
            // char, fall through to TEXT.
            boolean integer = type == int.class || type == long.class || type == short.class || type == boolean.class
                    || type == byte.class;
            boolean real = type == float.class || type == double.class;
            sql.append(field.getName()).append(integer ? " INTEGER" : real ? " REAL" : " TEXT");
            DatabaseCreator.PrimaryKey key = field.getAnnotation(DatabaseCreator.PrimaryKey.class);
            if (key != null) {
                sql.append(" PRIMARY KEY").append(key.autoIncrement() ? " AUTOINCREMENT" : "");
            }
            DatabaseCreator.Default value = field.getAnnotation(DatabaseCreator.Default.class);
            if (value != null) {
                sql.append(" DEFAULT ").append(type == long.class ? value.longValue() : value.intValue());
            }
        }
        database.execSQL(sql.append(")").toString());
    }
}
