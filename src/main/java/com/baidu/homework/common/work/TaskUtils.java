package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Short background jobs whose result is handed back on the main thread, and work posted to the
 * main thread.
 */
public class TaskUtils {

    public static abstract class AsyncWorker<T> {
        public abstract T work();

        public abstract void post(T result);
    }

    private static final ExecutorService RAPID_EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs work() on a pool thread, then post(result) on the main thread.
     */
    public static <T> void doRapidWork(final AsyncWorker<T> worker) {
        RAPID_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result = worker.work();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        worker.post(result);
                    }
                });
            }
        });
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void postOnMain(Worker worker, long delayMillis) {
        MAIN_HANDLER.postDelayed(worker, delayMillis);
    }

    public static void removePostedWork(Worker worker) {
        MAIN_HANDLER.removeCallbacks(worker);
    }

    /** Runs the worker on a pool thread. */
    public static void doRapidWork(Worker worker) {
        RAPID_EXECUTOR.execute(worker);
    }

    public static void postOnMain(Worker worker) {
        MAIN_HANDLER.post(worker);
    }
}
