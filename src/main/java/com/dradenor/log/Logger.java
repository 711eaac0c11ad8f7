/*
 * Declares a logger tied to one tag, with a method group per Android log level and variants taking
 * a throwable.
 */
package com.dradenor.log;

/**
 * A logger bound to one tag. Messages are String.format patterns when args are given.
 */
public interface Logger {
    /**
     * The tag this logger is bound to.
     */
    String tagName();

    void v(String message, Object... args);

    void v(Throwable t, String message, Object... args);

    void d(String message, Object... args);

    void d(Throwable t, String message, Object... args);

    void i(String message, Object... args);

    void i(Throwable t, String message, Object... args);

    void w(String message, Object... args);

    void w(Throwable t, String message, Object... args);

    /**
     * Throwable-only variants carry no message.
     */
    void w(Throwable t);

    void e(String message, Object... args);

    void e(Throwable t, String message, Object... args);

    void e(Throwable t);

    void wtf(String message, Object... args);

    void wtf(Throwable t);

    void wtf(Throwable t, String message, Object... args);
}
