package com.baidu.android.db.core;

/**
 * Base of a table's row class: the table is named after the class, one column per public field.
 * Creating a row registers the table with DatabaseManager, which creates it when missing.
 */
public abstract class TableSchema {

    protected TableSchema() {
        DatabaseManager.registerTable(getClass());
    }
}
