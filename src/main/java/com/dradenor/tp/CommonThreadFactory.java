/*
 * Creates threads named after a pool and numbered from 1 in creation order; for pool "io" the
 * first two are "t1-io" and "t2-io".
 */
package com.dradenor.tp;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonThreadFactory implements ThreadFactory {
    /**
     * Atomic so concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger threadId = new AtomicInteger(0);
    private final String threadPoolName;

    public CommonThreadFactory(String tpName) {
        threadPoolName = tpName;
    }

    private String getThreadName() {
        return "t" + threadId.incrementAndGet() + "-" + threadPoolName;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, getThreadName());
        return thread;
    }

}
