package com.syronix.common.web;

/**
 * Chrome client whose callbacks take the container's {@link WebView}.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /**
     * The page's title arrived.
     */
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }
}
