/*
 * Static logging entry point. Each method takes the tag per call and forwards to the shared
 * dispatcher in LoggerFactory.sLogDispatcher, the same way DefaultLogger does but without a logger
 * instance. The field is read on every call, so messages go to whichever dispatcher it holds at
 * that moment.
 */
package com.dradenor.log;

/**
 * SLog is the static log util.
 */
public class SLog {
    public static void v(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.v(tag, message, args);
    }

    public static void v(String tag, Throwable t, String message, Object... args) {
        // As in DefaultLogger, the throwable moves behind the message to match the dispatcher's
        // parameter order. Every throwable-plus-message overload here does the same.
        LoggerFactory.sLogDispatcher.v(tag, message, t, args);
    }

    public static void d(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.d(tag, message, args);
    }

    public static void d(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.sLogDispatcher.d(tag, message, t, args);
    }

    public static void i(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.i(tag, message, args);
    }

    public static void i(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.sLogDispatcher.i(tag, message, t, args);
    }

    public static void w(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.w(tag, message, args);
    }

    public static void w(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.sLogDispatcher.w(tag, message, t, args);
    }

    /**
     * Only w, e and wtf have throwable-only overloads, and they pass the tag and throwable with no
     * message.
     */
    public static void w(String tag, Throwable t) {
        LoggerFactory.sLogDispatcher.w(tag, t);
    }

    public static void e(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.e(tag, message, args);
    }

    public static void e(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.sLogDispatcher.e(tag, message, t, args);
    }

    public static void e(String tag, Throwable t) {
        LoggerFactory.sLogDispatcher.e(tag, t);
    }

    public static void wtf(String tag, String message, Object... args) {
        LoggerFactory.sLogDispatcher.wtf(tag, message, args);
    }

    public static void wtf(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.sLogDispatcher.wtf(tag, message, t, args);
    }

    public static void wtf(String tag, Throwable t) {
        LoggerFactory.sLogDispatcher.wtf(tag, t);
    }
}
