/*
 * Writes each timing as one debug line under the tag DatabasePerformance, e.g. "replace Note 12ms
 * success=true"; a delete line starts with its SQL.
 */
package com.baidu.android.db.core;

import android.util.Log;

/**
 * Logs the time that database writes take.
 */
public class PerformanceLogger {
    private static final String TAG = "DatabasePerformance";

    public void logReplaceSingle(String table, long costMillis, boolean success) {
        Log.d(TAG, "replace " + table + " " + costMillis + "ms success=" + success);
    }

    public void logDelete(String table, long costMillis, String sql, int affected) {
        Log.d(TAG, sql + " " + costMillis + "ms affected=" + affected);
    }
}
