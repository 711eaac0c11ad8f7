package com.syronix.hybrid;

/**
 * Holds the app's delegate for the web views.
 */
public class HybridWebViewSdk {
    private static DefaultWebViewCommonDelegate sDelegate;

    public static void init(DefaultWebViewCommonDelegate delegate) {
        sDelegate = delegate;
    }

    public static DefaultWebViewCommonDelegate getDelegate() {
        return sDelegate;
    }
}
