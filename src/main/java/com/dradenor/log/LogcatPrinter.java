/*
 * Writes log records to Android logcat. When a throwable is given, its stack trace is appended
 * after a " Desc: " marker.
 */
package com.dradenor.log;

import android.util.Log;

class LogcatPrinter extends Printer {
    static final String PRINTER_NAME = "LogcatPrinter";

    @Override
    public void println(int logLevel, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            message += " Desc: " + Log.getStackTraceString(throwable);
        }
        Log.println(logLevel, tag, message);
    }

    @Override
    public String name() {
        return PRINTER_NAME;
    }
}
