/*
 * Holds one tag and one LogDispatcher, and forwards each level call (v, d, i, w, e, wtf) to the
 * dispatcher method of the same name with that tag put first. Callers get a logger for one tag and
 * never pass the tag themselves. Formatting, filtering and output are left to the dispatcher.
 */
package com.dradenor.log;

class DefaultLogger implements Logger {
    private final String mTag;
    private final LogDispatcher mLogDispatcher;

    /**
     * Both values are fixed for the logger's lifetime. There is no null check, so a null
     * dispatcher fails only on the first log call.
     */
    DefaultLogger(String tag, LogDispatcher logDispatcher) {
        mTag = tag;
        mLogDispatcher = logDispatcher;
    }

    @Override
    public String tagName() {
        return mTag;
    }

    @Override
    public void v(String message, Object... args) {
        mLogDispatcher.v(mTag, message, args);
    }

    @Override
    public void v(Throwable t, String message, Object... args) {
        // The dispatcher takes the throwable after the message, so this API's throwable-first
        // order is swapped here. The w, e and wtf overloads below do the same.
        mLogDispatcher.v(mTag, message, t, args);
    }

    @Override
    public void d(String message, Object... args) {
        mLogDispatcher.d(mTag, message, args);
    }

    @Override
    public void d(Throwable t, String message, Object... args) {
        mLogDispatcher.d(mTag, message, t, args);
    }

    @Override
    public void i(String message, Object... args) {
        mLogDispatcher.i(mTag, message, args);
    }

    @Override
    public void i(Throwable t, String message, Object... args) {
        mLogDispatcher.i(mTag, message, t, args);
    }

    @Override
    public void w(String message, Object... args) {
        mLogDispatcher.w(mTag, message, args);
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
        mLogDispatcher.w(mTag, message, t, args);
    }

    @Override
    public void w(Throwable t) {
        mLogDispatcher.w(mTag, t);
    }

    @Override
    public void e(String message, Object... args) {
        mLogDispatcher.e(mTag, message, args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        mLogDispatcher.e(mTag, message, t, args);
    }

    @Override
    public void e(Throwable t) {
        mLogDispatcher.e(mTag, t);
    }

    @Override
    public void wtf(String message, Object... args) {
        mLogDispatcher.wtf(mTag, message, args);
    }

    @Override
    public void wtf(Throwable t) {
        mLogDispatcher.wtf(mTag, t);
    }

    @Override
    public void wtf(Throwable t, String message, Object... args) {
        mLogDispatcher.wtf(mTag, message, t, args);
    }
}
