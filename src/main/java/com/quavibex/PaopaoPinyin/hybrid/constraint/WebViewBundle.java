/*
 * Serializable page state that WebViewCache keeps for an evicted host: a URL and a flag that
 * defaults to true, printed by toString in the cache's debug log.
 */
package com.quavibex.PaopaoPinyin.hybrid.constraint;

import java.io.Serializable;

public class WebViewBundle implements Serializable {
    public boolean mIsX5WebView = true;

    public String mUrl;

    @Override
    public String toString() {
        return "WebViewBundle{" +
                "mUrl='" + mUrl + '\'' +
                ", mIsX5WebView=" + mIsX5WebView +
                '}';
    }
}
