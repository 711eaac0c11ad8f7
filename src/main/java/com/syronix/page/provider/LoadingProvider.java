/*
 * Wraps a SwitchListViewUtil over the controller's root view to swap between web content, loading
 * and no-network views. attach must come before init, because init reads the controller and
 * activity that attach stores.
 */
package com.syronix.page.provider;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.syronix.page.HybridController;
import com.syronix.widget.CacheHybridWebView;

/**
 * Switches the page's root between the web view, a loading view and the no-network view.
 */
public class LoadingProvider implements ILoadingProvider {
    protected HybridController mHybridController;
    protected Activity activity;
    protected CacheHybridWebView webView;
    protected SwitchListViewUtil switchListViewUtil;

    @Override
    public void attach(HybridController controller, Activity activity, CacheHybridWebView webView) {
        this.mHybridController = controller;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void init() {
        // Retry clears the web view's HTTP error flag before reloading, so the flag reflects only
        // the new load.
        switchListViewUtil = new SwitchListViewUtil(activity, mHybridController.getRootView(), v -> {
            webView.hasHttpLoadError = false;
            webView.reload();
        });
    }

    @Override
    public void showLoadingView() {
        showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
    }

    @Override
    public void showCustomLoadingView(View view) {
        showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
    }

    @Override
    public void showNoNetworkView() {
        showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
    }

    @Override
    public void showView(SwitchListViewUtil.ViewType viewType) {
        // Before init the util is null, so any show call is dropped rather than failing.
        if (switchListViewUtil != null) {
            switchListViewUtil.showView(viewType);
        }
    }
}
