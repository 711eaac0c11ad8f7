package com.syronix.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * All task will be invoked in the same thread which is provided by calling Looper.
 * The thread can be the Main Thread by injected the Main Looper.
 *
 */
public interface HandlerTaskExecutor extends ScheduleTaskExecutor {
    /**
     * Post a runnable to be executed in the target thread(Looper).
     *
     * @param runnable the Runnable to be executed
     * @return true if the Runnable was successfully placed in to the
     *         message queue.  Returns false on failure, usually because the
     *         looper processing the message queue is exiting.  Note that a
     *         result of true does not mean the Runnable will be processed -- if
     *         the looper is quit before the delivery time of the message
     *         occurs then the message will be dropped.
     */
    boolean post(Runnable runnable);

    /**
     * Post a runnable to be executed in the target thread(Looper) at a given time.
     *
     * The time-base is {@link android.os.SystemClock#uptimeMillis}.
     * Time spent in deep sleep will add an additional delay to execution.
     *
     * @param runnable the Runnable to be executed
     * @param uptimeMillis The absolute time at which the callback should run,
     *         using the {@link android.os.SystemClock#uptimeMillis} time-base.
     *
     * @return true if the Runnable was successfully placed in to the
     *         message queue.  Returns false on failure, usually because the
     *         looper processing the message queue is exiting.  Note that a
     *         result of true does not mean the Runnable will be processed -- if
     *         the looper is quit before the delivery time of the message
     *         occurs then the message will be dropped.
     */
    boolean postAtTime(Runnable runnable, long uptimeMillis);

    /**
     * Post a runnable to be executed in the target thread(Looper) after a delay.
     *
     * @param runnable the Runnable to be executed
     * @param delayMillis The delay (in milliseconds) until the Runnable
     *        will be executed.
     *
     * @return true if the Runnable was successfully placed in to the
     *         message queue.  Returns false on failure, usually because the
     *         looper processing the message queue is exiting.  Note that a
     *         result of true does not mean the Runnable will be processed --
     *         if the looper is quit before the delivery time of the message
     *         occurs then the message will be dropped.
     */
    boolean postDelayed(Runnable runnable, long delayMillis);

    /**
     * Remove any pending posts of Runnable r that are in the message queue.
     *
     * @param runnable Runnable that will be executed
     */
    void removeCallbacks(Runnable runnable);

    /**
     * Remove any pending posts of the given runnable that are in the message queue.
     *
     * @param runnable the runnable to match
     */
    boolean remove(Runnable runnable);

    /**
     * Runs the given task directly if called on the target thread, otherwise posts it
     * onto the handler queue. Returns the given task.
     */
    <T> FutureTask<T> runOnCurrentThread(FutureTask<T> futureTask);

    /**
     * Runs the given callable directly if called on the target thread, otherwise posts it
     * onto the handler queue.
     *
     * This method will block the calling thread until the callable is done.
     */
    <T> T runOnCurrentThreadBlocking(Callable<T> callable) throws ExecutionException;

    /**
     * Runs the given callable directly if called on the target thread, otherwise posts it
     * onto the handler queue.
     *
     * This method will block the calling thread until the callable is done.
     * The exception will be wrapped into a RuntimeException and the original cause can be found with
     * {@link RuntimeException#getCause()}.
     */
    <T> T runOnCurrentThreadBlockingNoException(Callable<T> callable);
}
