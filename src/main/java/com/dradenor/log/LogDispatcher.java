/*
 * Sends log lines to every registered printer once configure has enabled it; until then the
 * defaults, disabled with minimum ASSERT, drop everything. Each level-named method passes its
 * android.util.Log priority to dispatch, which gates, formats and fans out.
 */
package com.dradenor.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each log line to the printers. Silent until configure() enables it; lines below the
 * minimum level are dropped. A message is formatted with String.format only when args are given.
 */
public class LogDispatcher {
    /**
     * Copy-on-write, so configure can add a printer while dispatch iterates.
     */
    private final List<Printer> mPrinters = new CopyOnWriteArrayList<>();
    private volatile boolean mEnabled;
    private volatile int mMinLevel = Log.ASSERT;

    void configure(LogConfig config) {
        mEnabled = config.mEnableDbgLog;
        mMinLevel = config.mMinLogLevel;
        LogcatPrinter logcat = new LogcatPrinter();
        // A second configure adds no printer when mPrinters already holds one equal to the new
        // LogcatPrinter.
        if (!mPrinters.contains(logcat)) {
            mPrinters.add(logcat);
        }
    }

    private void dispatch(int level, String tag, String message, Throwable t, Object... args) {
        // Levels are Log priorities, VERBOSE 2 up to ASSERT 7. With minimum INFO (4), d() at DEBUG
        // (3) returns here, while w() at WARN (5) passes.
        if (!mEnabled || level < mMinLevel) {
            return;
        }
        // Formats only when args are given, so "100%" logged without args prints as is; a null
        // message prints as an empty string.
        if (message != null && args != null && args.length > 0) {
            message = String.format(message, args);
        }
        for (Printer printer : mPrinters) {
            printer.println(level, tag, message == null ? "" : message, t);
        }
    }

    /**
     * Each pair of overloads differs only by the optional throwable; both route through dispatch.
     */
    public void v(String tag, String message, Object... args) {
        dispatch(Log.VERBOSE, tag, message, null, args);
    }

    public void v(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.VERBOSE, tag, message, t, args);
    }

    public void d(String tag, String message, Object... args) {
        dispatch(Log.DEBUG, tag, message, null, args);
    }

    public void d(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.DEBUG, tag, message, t, args);
    }

    public void i(String tag, String message, Object... args) {
        dispatch(Log.INFO, tag, message, null, args);
    }

    public void i(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.INFO, tag, message, t, args);
    }

    public void w(String tag, String message, Object... args) {
        dispatch(Log.WARN, tag, message, null, args);
    }

    public void w(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.WARN, tag, message, t, args);
    }

    /**
     * Throwable-only overloads log an empty message with the throwable.
     */
    public void w(String tag, Throwable t) {
        dispatch(Log.WARN, tag, null, t);
    }

    public void e(String tag, String message, Object... args) {
        dispatch(Log.ERROR, tag, message, null, args);
    }

    public void e(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.ERROR, tag, message, t, args);
    }

    public void e(String tag, Throwable t) {
        dispatch(Log.ERROR, tag, null, t);
    }

    public void wtf(String tag, String message, Object... args) {
        dispatch(Log.ASSERT, tag, message, null, args);
    }

    public void wtf(String tag, String message, Throwable t, Object... args) {
        dispatch(Log.ASSERT, tag, message, t, args);
    }

    public void wtf(String tag, Throwable t) {
        dispatch(Log.ASSERT, tag, null, t);
    }
}
