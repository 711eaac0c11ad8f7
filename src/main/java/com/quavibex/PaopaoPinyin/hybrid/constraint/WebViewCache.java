/*
 * Keeps up to ten HybridHost pages in an LRU cache and holds the state of pages pushed out of it.
 * When a put exceeds capacity, the least recently used host saves itself into a WebViewBundle
 * stored in savedStates. restore hands that bundle back and re-adds the host, and evict drops the
 * host from whichever side holds it. The single instance is created lazily by the holder class. It
 * also keeps a list of non-host lifecycle owners and the last router scheme read from a cached
 * hybrid activity.
 */
package com.quavibex.PaopaoPinyin.hybrid.constraint;

import android.util.LruCache;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.InitApplication;
import com.syronix.common.web.WebView;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.dradenor.fmp.sdk.ZLog;

import java.util.ArrayList;
import java.util.Set;

public class WebViewCache {
    private static final String TAG = "c";

    /**
     * Read once when the class loads; when true, cache, evict and restore log the cache and the
     * saved states before and after each change.
     */
    private static final boolean debugEnabled = InitApplication.isQaOrDebug();

    /**
     * Counted in entries, because PageLruCache does not override sizeOf and every entry therefore
     * counts as one.
     */
    private final int maxSize = 10;

    private PageLruCache lruCache;

    /**
     * Hosts pushed out of the full cache, mapped to the state they saved; restore and evict take
     * entries out again.
     */
    private ArrayMap<HybridHost, WebViewBundle> savedStates;

    private ArrayList<LifecycleOwner> lifecycleOwners;

    /**
     * Starts empty and changes only through setRouterScheme or updateRouterScheme.
     */
    private String routerScheme = "";

    private WebViewCache() {
        lruCache = new PageLruCache(maxSize);
        savedStates = new ArrayMap<>();
        lifecycleOwners = new ArrayList<>();
    }

    /**
     * The instance is built when getInstance first touches this holder class, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static WebViewCache instance = new WebViewCache();
    }

    public static WebViewCache getInstance() {
        return InstanceHolder.instance;
    }

    public void cache(HybridHost host, WebView webView) {
        if (host == null || webView == null) {
            return;
        }
        if (debugEnabled) {
            ZLog.d(TAG, "--------before put---------------");
            logState();
        }

        // Putting an eleventh host evicts the least recently used one, which triggers
        // saveEvictedState. Putting a host that is already cached replaces its view without saving
        // state.
        lruCache.put(host, webView);

        if (debugEnabled) {
            ZLog.d(TAG, "--------after put---------------");
            logState();
        }
    }

    public void addLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            return;
        }
        lifecycleOwners.add(lifecycleOwner);
    }

    public void evict(HybridHost host) {
        if (debugEnabled) {
            ZLog.d(TAG, "--------before remove---------------");
            logState();
        }

        // LruCache.remove passes evicted=false to entryRemoved, so no bundle is saved here. A null
        // result means the host was not cached, and its saved state, if any, is dropped instead.
        if (lruCache.remove(host) == null) {
            savedStates.remove(host);
        }

        if (debugEnabled) {
            ZLog.d(TAG, "--------after remove---------------");
            logState();
        }
    }

    public void removeLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            return;
        }
        lifecycleOwners.remove(lifecycleOwner);
    }

    public void restore(HybridHost host) {
        if (debugEnabled) {
            ZLog.d(TAG, "--------before onStart---------------");
            logState();
        }
        // Removing the bundle here means each saved state is restored at most once.
        WebViewBundle state = savedStates.remove(host);
        if (state != null) {
            host.restoreState(state);
            if (host.getHybridWebView() != null) {
                // Re-adding the host can push another host out of a full cache, and that host then
                // saves its own state.
                lruCache.put(host, host.getHybridWebView());
            }
        }
        if (debugEnabled) {
            ZLog.d(TAG, "--------after onStart---------------");
            logState();
        }
    }

    public void trimCache(int maxCount) {
        int currentCount = lruCache.size();
        // Clamps the request to the cache size, so asking for 15 with 4 cached gives 4. After the
        // clamp, only a zero or negative count returns early.
        maxCount = maxCount > currentCount ? currentCount : maxCount;
        if (maxCount <= 0 || maxCount > currentCount) {
            return;
        }
        // snapshot() copies the entries in order from least to most recently accessed, so evicting
        // entries inside the loop does not disturb the iteration.
        Set<HybridHost> hybridHostSet = lruCache.snapshot().keySet();
        int i = 0;
        // Evict and release the last maxCount entries of the snapshot
        for (HybridHost host : hybridHostSet) {
            // With 5 hosts cached and maxCount 2, indexes 0 to 2 are skipped, and the hosts at
            // indexes 3 and 4 are evicted and released.
            if (i++ < currentCount - maxCount) continue;
            // evict goes through remove, so these hosts save no bundle before release.
            evict(host);
            host.release();
        }
    }

    private void logState() {
        ZLog.d(TAG, "mLruCache " + lruCache.snapshot().toString());
        ZLog.d(TAG, "release " + savedStates.toString());
    }

    private class PageLruCache extends LruCache<HybridHost, WebView> {
        public PageLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, HybridHost key, WebView oldValue, WebView newValue) {
            saveEvictedState(evicted, key, oldValue, newValue);
        }

        /**
         * Acts only on capacity evictions. Explicit removals and replacements pass evicted=false
         * and leave savedStates untouched.
         */
        protected void saveEvictedState(boolean evicted, HybridHost key, WebView oldValue, WebView newValue) {
            if (!evicted) {
                return;
            }
            WebViewBundle bundle = new WebViewBundle();
            key.saveState(bundle);
            savedStates.put(key, bundle);
        }
    }

    public String getRouterScheme() {
        return routerScheme;
    }

    public void setRouterScheme(String routerScheme) {
        this.routerScheme = routerScheme;
    }

    /**
     * Takes the scheme only from a BaseCacheHybridActivity with non-null params; any other host
     * leaves the previous value in place.
     */
    public void updateRouterScheme(HybridHost host) {
        if (host instanceof BaseCacheHybridActivity) {
            BaseCacheHybridActivity activity = (BaseCacheHybridActivity) host;
            BaseHybridParamsInfo param = activity.getHybridParamsInfo();
            if (param != null) {
                routerScheme = param.mRouterScheme;
            }
        }
    }
}
