/*
 * Handles WebView resource interception for the "old" cache type. Each public overload first
 * copies all of its arguments into instance fields and then calls interceptRequest with a
 * main-frame flag. interceptRequest logs the stored strategy and isCache, and serves a favicon
 * response for favicon paths. It returns an empty response for URLs on the delay list and null for
 * any other URL.
 */
package com.syronix.widget.cache;

import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.cache.CacheExtensionConfig;
import com.syronix.cache.WebCacheManager;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.util.HybridLogUtils;
import com.syronix.utils.H5HttpUtils;
import com.syronix.widget.CacheHybridWebView;

public class OldWebCacheEvent extends CacheHandler {
    private static final String CACHE_TYPE = "old";
    private static final String TAG = "OldCacheEvent";
    private HybridWebView.PageStatusAdapter errorPageStatusListener;
    private boolean isCache;
    private CacheExtensionConfig mCacheExtensionConfig;
    private WebCacheManager.CacheStrategy mCacheStrategy;
    private HybridWebView.PageStatusListener pageStatusListener;
    private CacheHybridWebView.UrlLoadAdapter urlLoadAdapter;
    private CacheHybridWebView.UrlLoadListener urlLoadListener;

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, String pageUrl, boolean isCache, WebCacheManager.CacheStrategy cacheStrategy, CacheExtensionConfig cacheExtensionConfig, CacheHybridWebView.UrlLoadAdapter urlLoadAdapter, CacheHybridWebView.UrlLoadListener urlLoadListener, HybridWebView.PageStatusListener pageStatusListener, HybridWebView.PageStatusAdapter errorPageStatusListener) {
        this.isCache = isCache;
        this.mCacheStrategy = cacheStrategy;
        this.mCacheExtensionConfig = cacheExtensionConfig;
        this.urlLoadAdapter = urlLoadAdapter;
        this.urlLoadListener = urlLoadListener;
        this.pageStatusListener = pageStatusListener;
        this.errorPageStatusListener = errorPageStatusListener;
        // Here the main-frame flag comes directly from the request object.
        return interceptRequest(webView, request.getUrl().toString(), pageUrl, request.isForMainFrame());
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url, String pageUrl, boolean isCache, WebCacheManager.CacheStrategy cacheStrategy, CacheExtensionConfig cacheExtensionConfig, CacheHybridWebView.UrlLoadAdapter urlLoadAdapter, CacheHybridWebView.UrlLoadListener urlLoadListener, HybridWebView.PageStatusListener pageStatusListener, HybridWebView.PageStatusAdapter errorPageStatusListener) {
        this.isCache = isCache;
        this.mCacheStrategy = cacheStrategy;
        this.mCacheExtensionConfig = cacheExtensionConfig;
        this.urlLoadAdapter = urlLoadAdapter;
        this.urlLoadListener = urlLoadListener;
        this.pageStatusListener = pageStatusListener;
        this.errorPageStatusListener = errorPageStatusListener;
        // A plain URL carries no frame information, so the flag is derived from isPageUrl, which
        // compares url with pageUrl.
        return interceptRequest(webView, url, pageUrl, WebResourceResponseUtils.isPageUrl(url, pageUrl));
    }

    private WebResourceResponse interceptRequest(WebView webView, String url, String pageUrl, boolean isMainFrame) {
        HybridLogUtils.e("CacheHybridWebView.shouldInterceptRequest, mCacheStrategy = [" + this.mCacheStrategy + "], isCache = [" + this.isCache + "], url = [" + url + "] liveCacheNew=[false]");
        webView.getContext();
        String path = H5HttpUtils.path(url);
        if (path.endsWith("favicon.ico")) {
            return WebResourceResponseUtils.createFaviconResponse(webView.getContext());
        }
        if (this.mCacheExtensionConfig.isDelayList(url)) {
            // Either value of isCache gives the same empty response; the only difference is which
            // message is logged.
            if (this.isCache) {
                HybridLogUtils.e("缓存结果：黑名单，且为缓存服务，直接返回.");
                return WebResourceResponseUtils.createEmptyResponse();
            }
            HybridLogUtils.e("缓存结果：黑名单，不为缓存服务，发出请求后，直接返回.");
            return WebResourceResponseUtils.createEmptyResponse();
        } else if (TextUtils.isEmpty(this.mCacheExtensionConfig.getMimeTypeFromUrl(url))) {
            return null;
        } else {
            return null;
        }
    }
}
