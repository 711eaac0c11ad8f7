/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container, issue 7); then this file goes and the owner's copy is built.
 */
package com.syronix.common.web;

/** Over android.webkit's cookie store. */
public final class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
