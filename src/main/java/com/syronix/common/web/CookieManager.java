/*
 * A single instance that passes cookie calls to the platform's web cookie manager.
 */
package com.syronix.common.web;

/**
 * The web views' cookie store: the platform's cookie manager.
 */
public class CookieManager {
    private static final CookieManager sInstance = new CookieManager();

    public static CookieManager getInstance() {
        return sInstance;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void removeAllCookie() {
        // A null callback means the result of the asynchronous removal is not reported.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
