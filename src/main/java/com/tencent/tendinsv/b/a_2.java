/*
 * An SQLiteOpenHelper that can open its database at a file chosen through c_2 instead of the
 * default location. Both database getters open the database the standard way when no file is set,
 * or else open or create that file directly. Each then calls onCreate on the result before
 * returning it.
 */
package com.tencent.tendinsv.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * SQLite存储数据库专用类
 */
class a_2 extends SQLiteOpenHelper {

    /**
     * SQL数据库文件
     */
    private File a;

    a_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
        boolean useDefaultPath) {
        super(context, name, factory, version);
        // A null file selects the standard SQLiteOpenHelper path. Otherwise the file comes from
        // c_2 together with the database name.
        a = useDefaultPath ? null : c_2.a(c_2.a(), name);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database;
        if (null == a) {
            database = super.getReadableDatabase();
        } else {
            // Opening the file directly skips the helper's version bookkeeping, so onUpgrade is
            // never triggered on this path.
            database = SQLiteDatabase.openOrCreateDatabase(a, null);
        }
        // Runs on every open, not only when the database is first created, so anything placed in
        // onCreate must tolerate an existing schema.
        onCreate(database);
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        if (null == a) {
            database = super.getWritableDatabase();
        } else {
            database = SQLiteDatabase.openOrCreateDatabase(a, null);
        }
        onCreate(database);
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
