package com.syronix.threadpool;

/**
 * An extended TaskExecutor, which supports remove a task.
 */
public interface SerialTaskExecutor extends TaskExecutor {

    /**
     * Remove the runnable from task queue.
     */
    boolean remove(Runnable runnable);
}
