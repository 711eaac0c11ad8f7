/*
 * Immutable record of one plugin call made by a page, holding the activity, web view and action
 * name given at construction. Besides the PluginCall methods it also exposes the web view.
 */
package com.syronix.hybrid.plugin.call;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * A plugin call that a page made through its web view.
 */
public class JSPluginCall implements PluginCall {
    private final Activity activity;
    private final HybridWebView webView;
    private final String actionName;

    public JSPluginCall(Activity activity, HybridWebView webView, String actionName) {
        this.activity = activity;
        this.webView = webView;
        this.actionName = actionName;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Not part of PluginCall, so callers need the JSPluginCall type to reach it.
     */
    public HybridWebView getWebView() {
        return webView;
    }
}
