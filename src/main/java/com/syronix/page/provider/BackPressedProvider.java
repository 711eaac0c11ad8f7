package com.syronix.page.provider;

import android.app.Activity;

import com.syronix.page.HybridController;
import com.syronix.widget.CacheHybridWebView;

/**
 * Closes the page when the back key finds no history to go back to.
 */
public class BackPressedProvider implements IBackPressedProvider {
    protected HybridController mHybridController;
    protected Activity activity;
    protected CacheHybridWebView webView;

    @Override
    public void attach(HybridController controller, Activity activity, CacheHybridWebView webView) {
        this.mHybridController = controller;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void closePage() {
        activity.finish();
    }
}
