package com.baidu.homework.common.work;

/**
 * A piece of work for TaskUtils.
 */
public abstract class Worker implements Runnable {

    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
