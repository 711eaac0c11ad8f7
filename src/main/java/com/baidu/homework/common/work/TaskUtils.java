package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, or posts it to the main thread.
 */
public class TaskUtils {
    private static final ExecutorService RAPID = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs short work at once on a pool thread.
     */
    public static void doRapidWork(Worker worker) {
        RAPID.execute(worker);
    }

    public static void postOnMain(Worker worker) {
        MAIN.post(worker);
    }
}
