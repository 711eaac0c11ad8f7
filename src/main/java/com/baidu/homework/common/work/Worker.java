package com.baidu.homework.common.work;

/**
 * A unit of work that TaskUtils runs or posts.
 */
public abstract class Worker implements Runnable {

    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
