/*
 * Thread factory that names threads prefix-1, prefix-2 and so on and gives each the configured
 * priority.
 */
package com.syronix.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory naming threads with a prefix and a counter and setting their priority.
 */
class TEThreadFactory implements ThreadFactory {
    private final String mThreadPrefix;
    /**
     * Atomic so that concurrent newThread calls get distinct numbers; numbering starts at 1.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);
    private final int mThreadPriority;

    TEThreadFactory(String prefix, int priority) {
        mThreadPrefix = prefix;
        mThreadPriority = priority;
    }

    TEThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public String getThreadPrefix() {
        return mThreadPrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mThreadPrefix + '-' + mCount.getAndIncrement());
        // Thread.setPriority throws IllegalArgumentException for values outside MIN_PRIORITY to
        // MAX_PRIORITY.
        thread.setPriority(mThreadPriority);
        return thread;
    }

}
