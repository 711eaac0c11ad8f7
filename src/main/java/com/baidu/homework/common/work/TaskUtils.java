package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskUtils {

    private static volatile Handler sMainHandler;

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (TaskUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static void postOnMain(Worker worker, long delayMillis) {
        getMainHandler().postDelayed(worker, delayMillis);
    }

    public static void removePostedWork(Worker worker) {
        getMainHandler().removeCallbacks(worker);
    }
}
