package com.syronix.threadpool;

import java.util.concurrent.Future;

/**
 * An executor that can run tasks after a delay.
 */
public interface ScheduleTaskExecutor extends TaskExecutor {

    /**
     * Run the given task in {@code delay} milliseconds.
     */
    Future<?> schedule(Runnable command, long delay);

    /**
     * Run the given task in {@code delay} milliseconds.
     */
    Future<?> schedule(long delay, Runnable command);

    /**
     * Remove the scheduled task from the task queue.
     */
    boolean removeFuture(Future<?> future);
}
