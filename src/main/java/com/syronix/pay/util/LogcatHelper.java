package com.syronix.pay.util;

import android.util.Log;

/**
 * Logcat output of the pay SDK under one tag. debugE prints only after init(true).
 */
public class LogcatHelper {
    private static final String TAG = "zyb_pay";
    private static boolean isDebug = false;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debugE(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void eTrace(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
