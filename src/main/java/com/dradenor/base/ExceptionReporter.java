package com.dradenor.base;

import android.util.Log;

/**
 * Reports a caught exception: it goes to the log with its stack trace.
 */
public class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    public static void report(Throwable e) {
        if (e != null) {
            Log.w(TAG, e.toString(), e);
        }
    }
}
