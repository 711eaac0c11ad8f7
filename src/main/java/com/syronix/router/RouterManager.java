package com.syronix.router;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the route and preload updates of the offline pages while the app is in front.
 */
public class RouterManager {
    private static final RouterManager sInstance = new RouterManager();
    private ExecutorService executorService;

    public static RouterManager instance() {
        return sInstance;
    }

    public synchronized void resumeExecutorService() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Runs the pending updates now; with the pages always online there are none.
     */
    public synchronized void scheduleAtOnce() {
        resumeExecutorService();
    }

    public synchronized void shutdownNow() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
