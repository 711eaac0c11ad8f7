package com.dradenor.tp;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread checks and posts.
 */
public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs r at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable r) {
        if (runningOnUiThread()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
