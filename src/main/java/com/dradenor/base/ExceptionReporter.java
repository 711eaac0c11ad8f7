package com.dradenor.base;

import android.util.Log;

/**
 * Reports exceptions that the app catches and carries on after.
 */
public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    public static void report(Throwable t) {
        Log.e(TAG, "reported", t);
    }
}
