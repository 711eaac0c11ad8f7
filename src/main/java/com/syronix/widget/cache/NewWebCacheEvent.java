/*
 * Answers WebView resource requests from a local disk cache and returns null when no cached copy
 * is used. Both public overloads store the given config in mCacheExtensionConfig before calling
 * interceptRequest, which reads that field and passes it on through getFromOldCache.
 * interceptRequest works through these steps in order: the force-online switch, favicon and
 * delay-list short cuts, MIME type lookup, the DiskLruCache snapshot from getFromOldCache, and
 * then a raw snapshot stream. A hit is wrapped as a plain response, or on API 21+ as a 200
 * response with CORS headers when the extension counts as cross-domain.
 */
package com.syronix.widget.cache;

import android.os.Build;
import android.text.TextUtils;

import com.syronix.cache.CacheExtensionConfig;
import com.syronix.cache.WebCacheManager;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;
import com.syronix.disklrucache.DiskLruCache;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.util.HyLogUtils;
import com.syronix.hybrid.util.HybridLogUtils;
import com.syronix.router.RouterManager;
import com.syronix.router.SnapshotWaitWrapper;
import com.syronix.utils.H5HttpUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NewWebCacheEvent extends CacheHandler {
    private static final String CACHE_TYPE = "new";
    private static final String TAG = "NewCacheEvent";
    /**
     * Holds the config from the most recent shouldInterceptRequest call; it must be set before
     * interceptRequest or getFromOldCache run.
     */
    private CacheExtensionConfig mCacheExtensionConfig;

    /**
     * Unlike the string overload, this one has no SDK check.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, String pageUrl, CacheExtensionConfig cacheExtensionConfig, IHybridHitCacheCallback iHybridHitCacheCallback) {
        this.mCacheExtensionConfig = cacheExtensionConfig;
        return interceptRequest(webView, request.getUrl().toString(), pageUrl, iHybridHitCacheCallback);
    }

    /**
     * Serves from cache only below API 21; on 21+ it returns null without storing the config.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url, String pageUrl, CacheExtensionConfig cacheExtensionConfig, IHybridHitCacheCallback iHybridHitCacheCallback) {
        if (Build.VERSION.SDK_INT < 21) {
            this.mCacheExtensionConfig = cacheExtensionConfig;
            return interceptRequest(webView, url, pageUrl, iHybridHitCacheCallback);
        }
        return null;
    }

    private WebResourceResponse interceptRequest(WebView webView, String url, String pageUrl, IHybridHitCacheCallback iHybridHitCacheCallback) {
        if (HybridManager.getInstance().getHybridConfig().isForceOnline()) {
            return null;
        }
        // The path starts with a leading slash here; it is stripped further down, after the
        // extension lookup.
        String path = H5HttpUtils.path(url);
        if (path.endsWith("favicon.ico")) {
            return WebResourceResponseUtils.createFaviconResponse(webView.getContext());
        }
        if (this.mCacheExtensionConfig.isDelayList(url)) {
            HybridLogUtils.e("缓存结果：黑名单，不为缓存服务，发出请求后，直接返回.");
            return WebResourceResponseUtils.createEmptyResponse();
        }
        // An empty MIME type stops the lookup at once and reports a miss with type "NA", before
        // either cache is tried.
        String mimeTypeFromUrl = this.mCacheExtensionConfig.getMimeTypeFromUrl(url);
        if (TextUtils.isEmpty(mimeTypeFromUrl)) {
            onCacheNotHit(webView, CACHE_TYPE, false, "NA", url, pageUrl);
            return null;
        }
        String fileExtensionFromUrl = CacheExtensionConfig.getFileExtensionFromUrl(url);
        // Cache keys have no leading slash, so "/static/app.js" becomes "static/app.js", while a
        // bare "/" is left as it is.
        if (path.startsWith("/") && path.length() > 1) {
            path = path.substring(1);
        }
        // The snapshot cache is tried first, and a non-null result is returned as is; only after a
        // miss there does the stream path below run.
        WebResourceResponse fromOldCache = getFromOldCache(webView, path, mimeTypeFromUrl, "utf-8", url, pageUrl, iHybridHitCacheCallback, fileExtensionFromUrl);
        if (fromOldCache != null) {
            return fromOldCache;
        }
        RouterManager.getModuleName(url);
        InputStream inputStream = null;
        // With force-wait-preload on, the stream comes from SnapshotWaitWrapper; if that yields
        // null, the plain WebCacheManager snapshot is tried instead.
        if (HybridManager.getInstance().getHybridConfig().isForceWaitPreloadUploaded()) {
            inputStream = new SnapshotWaitWrapper().getSnapshotWait(url, path);
        }
        if (inputStream == null) {
            inputStream = WebCacheManager.getInstance().getSnapshot(path);
        }
        HyLogUtils.logger.i("[%s]缓存结果：命中：%b, mineType: %s, url: %s, page: %s", TAG, Boolean.valueOf(inputStream != null), mimeTypeFromUrl, url, pageUrl);
        if (inputStream != null) {
            // The hit callback fires only for URLs accepted by isHycache, but it fires before the
            // cross-domain check, so a hit that is later dropped below API 21 still reports it.
            if (iHybridHitCacheCallback != null && WebResourceResponseUtils.isHycache(url)) {
                iHybridHitCacheCallback.hitCacheUrl(url);
            }
            if (!WebResourceResponseUtils.maybeCrossDomain(this.mCacheExtensionConfig, fileExtensionFromUrl)) {
                HybridLogUtils.e("缓存结果：非缓存服务，正常资源，直接返回 url=[" + url + "]");
                onCacheHit(webView, CACHE_TYPE, false, mimeTypeFromUrl, url, pageUrl);
                return new WebResourceResponse(mimeTypeFromUrl, "utf-8", inputStream);
            } else if (Build.VERSION.SDK_INT >= 21) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Access-Control-Allow-Origin", "*");
                hashMap.put("Access-Control-Allow-Headers", "X-Requested-With");
                hashMap.put("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
                HybridLogUtils.e("缓存结果：非缓存服务，跨域资源，直接返回 url=[" + url + "]");
                onCacheHit(webView, CACHE_TYPE, true, mimeTypeFromUrl, url, pageUrl);
                return new WebResourceResponse(mimeTypeFromUrl, "utf-8", 200, "OK", hashMap, inputStream);
            } else {
                // Below API 21 a cross-domain hit is not served: the stream is closed and control
                // falls through to the miss path.
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Unlike the hit callback, the miss callback fires for every URL, with no isHycache check.
        if (iHybridHitCacheCallback != null) {
            iHybridHitCacheCallback.notHitCacheUrl(url);
        }
        // The hit flag is true only when a stream was found and then closed in the branch above,
        // for example a cross-domain hit below API 21.
        onCacheNotHit(webView, CACHE_TYPE, inputStream != null, mimeTypeFromUrl, url, pageUrl);
        return null;
    }

    /**
     * The callback that the two lookups call with each URL: hitCacheUrl for cache hits that pass
     * isHycache, and notHitCacheUrl for misses on the stream path.
     */
    public interface IHybridHitCacheCallback {
        void hitCacheUrl(String url);

        void notHitCacheUrl(String url);
    }

    /**
     * Returns a response built from a valid DiskLruCache snapshot. It returns null when there is
     * no valid snapshot, or for a cross-domain hit below API 21, and the caller then falls back to
     * the stream lookup.
     */
    WebResourceResponse getFromOldCache(WebView webView, String path, String mimeTypeFromUrl, String encoding, String url, String pageUrl, IHybridHitCacheCallback iHybridHitCacheCallback, String fileExtensionFromUrl) {
        DiskLruCache.Snapshot snapshot = WebCacheManager.getInstance().get(path, mimeTypeFromUrl, encoding);
        HyLogUtils.logger.i("[%s]旧缓存结果：命中：%b, mineType: %s, url: %s, page: %s", TAG, Boolean.valueOf(snapshot != null), mimeTypeFromUrl, url, pageUrl);
        if (WebCacheManager.getInstance().isSnapshotValid(snapshot)) {
            if (iHybridHitCacheCallback != null && WebResourceResponseUtils.isHycache(url)) {
                iHybridHitCacheCallback.hitCacheUrl(url);
            }
            if (!WebResourceResponseUtils.maybeCrossDomain(this.mCacheExtensionConfig, fileExtensionFromUrl)) {
                HybridLogUtils.e("缓存结果：非缓存服务，正常资源，直接返回 url=[" + url + "]");
                onCacheHit(webView, CACHE_TYPE, false, mimeTypeFromUrl, url, pageUrl);
                return new WebResourceResponse(mimeTypeFromUrl, encoding, WebCacheManager.get(snapshot));
            } else if (Build.VERSION.SDK_INT >= 21) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Access-Control-Allow-Origin", "*");
                hashMap.put("Access-Control-Allow-Headers", "X-Requested-With");
                hashMap.put("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
                HybridLogUtils.e("缓存结果：非缓存服务，跨域资源，直接返回 url=[" + url + "]");
                onCacheHit(webView, CACHE_TYPE, true, mimeTypeFromUrl, url, pageUrl);
                return new WebResourceResponse(mimeTypeFromUrl, encoding, 200, "OK", hashMap, WebCacheManager.get(snapshot));
            } else {
                try {
                    // Closing here keeps an unserved snapshot from staying open, because null is
                    // returned and the caller opens a separate stream.
                    snapshot.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
