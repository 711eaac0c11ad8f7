package com.syronix.hybrid.util;

/**
 * The pool of prepared web views. The app creates its web views when a page opens, so the pool
 * keeps none.
 */
public class WebViewPoolUtil {
    private static final WebViewPoolUtil sInstance = new WebViewPoolUtil();

    public static WebViewPoolUtil getInstance() {
        return sInstance;
    }

    public void initWebViewPool(int webViewCacheNum, int x5WebViewCacheNum) {
    }
}
