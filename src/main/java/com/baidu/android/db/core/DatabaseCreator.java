/*
 * Runtime annotations, read by reflection when DatabaseManager builds a table's CREATE statement.
 */
package com.baidu.android.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotations that describe a TableSchema's table: its version, its key and column defaults.
 */
public class DatabaseCreator {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version {
        int value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrimaryKey {
        /**
         * When true the column gets "PRIMARY KEY AUTOINCREMENT", otherwise just "PRIMARY KEY".
         */
        boolean autoIncrement() default false;
    }

    /**
     * longValue is used for long fields, intValue for every other field type.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Default {
        int intValue() default 0;

        long longValue() default 0;
    }
}
