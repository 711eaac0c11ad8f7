package com.syronix.router;

import android.text.TextUtils;

import com.baidu.homework.base.NetConfig;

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

    /**
     * The page address of a "zyb://module/page" route: with the pages always online, the same path
     * on the app's host. Never null: an address that is no route, or no host, stays as given.
     */
    public String queryRouteBy(String route) {
        String host = NetConfig.getHost();
        if (route == null || !route.startsWith("zyb://") || TextUtils.isEmpty(host)) {
            return route == null ? "" : route;
        }
        return (host.endsWith("/") ? host : host + "/") + route.substring("zyb://".length());
    }

    public synchronized void shutdownNow() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
