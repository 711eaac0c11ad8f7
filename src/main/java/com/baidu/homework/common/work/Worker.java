package com.baidu.homework.common.work;

/**
 * A background job without a result.
 */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
