/*
 * Static helpers that run camera work on one shared concurrent TaskExecutor and hand completion
 * back to the main thread through a Handler bound to the main looper. Plain runnables go straight
 * to the pool. doRapidTaskAndPost runs the work on a worker and then posts the callback. SubTask
 * carries a typed result from work() on a worker to post() on the main thread.
 * sTaskExecutorWrapper lets AsyncTask and SubTask, which need a java.util.concurrent.Executor, use
 * the same pool.
 */
package com.syronix.threadpool;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 相机快速任务 通信
 * @see #doRapidTask(Runnable)
 * @see #doRapidTaskAndPost(Runnable, Runnable)
 * @see #doRapidTaskAndPost(Runnable, Runnable, int)
 * @see #doRapidTaskAndPost(SubTask)
 * @see #scheduleTask(AsyncTask, Object[])
 */
public class CameraTaskUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final TaskExecutor sTaskExecutor = TaskExecutors.createConcurrent("camera", 6);
    /**
     * Adapter from TaskExecutor to java.util.concurrent.Executor, required by
     * AsyncTask.executeOnExecutor and SubTask.start.
     */
    private static final Executor sTaskExecutorWrapper = new Executor() {
        @Override
        public void execute(Runnable command) {
            sTaskExecutor.execute(command);
        }
    };

    public static void doRapidTask(Runnable runnable) {
        sTaskExecutor.execute(runnable);
    }

    public static void doRapidTaskAndPost(final Runnable work, final Runnable callback) {
        doRapidTaskAndPost(work, callback, 0);
    }

    /**
     * 做完work，切到主线程执行callback
     */
    public static void doRapidTaskAndPost(final Runnable work, final Runnable callback, final int delay) {
        sTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                work.run();
                // The callback is posted only after work returns normally; if work throws, the
                // callback is never posted. A delay of 0 queues it for the next main-looper turn.
                sMainHandler.postDelayed(callback, delay);
            }
        });
    }

    public static <Params, Progress, Result> void scheduleTask(AsyncTask task, Params ... params) {
        // Runs the AsyncTask on the shared camera pool instead of AsyncTask's default executor;
        // AsyncTask rules still apply, so a task already started or finished throws
        // IllegalStateException here.
        task.executeOnExecutor(sTaskExecutorWrapper, params);
    }

    /**
     * SubTask.work()在子线程执行，SubTask.post()在主线程执行
     */
    public static void doRapidTaskAndPost(SubTask<?> sub) {
        sub.start(sTaskExecutorWrapper,sMainHandler);
    }

    public static abstract class SubTask<Result> {
        final void start(final Executor subExecutor, final Handler mainHandler) {
            subExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The result is captured as a final local so the main-thread runnable can pass
                    // it to post(); if work() throws, nothing is posted.
                    final Result result = work();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            post(result);
                        }
                    });
                }
            });
        }

        /**
         * 子线程
         */
        public abstract Result work();

        /**
         * 主线程
         */
        public abstract void post(Result result);
    }
}
