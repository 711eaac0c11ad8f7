package com.syronix.widget;

import android.content.Context;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.hybrid.plugin.HybridPlugin;

/**
 * The container's web view for pages that may come from the offline cache.
 */
public class CacheHybridWebView extends HybridWebView {
    /**
     * The plugin that waits for the result of an activity it started (a fetched image).
     */
    public HybridPlugin corePluginToExcuteActivityResult;

    /**
     * Pages may be served from the offline cache.
     */
    private final boolean isCache;

    public CacheHybridWebView(Context context) {
        this(context, false);
    }

    public CacheHybridWebView(Context context, boolean isCache) {
        super(context);
        this.isCache = isCache;
    }

    /**
     * Follows the loads of the page's resources.
     */
    public interface UrlLoadListener {
    }

    public static class UrlLoadAdapter implements UrlLoadListener {
    }
}
