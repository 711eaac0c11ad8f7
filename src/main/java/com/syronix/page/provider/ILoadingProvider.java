/*
 * Controls a page's loading, no-network and main views. attach gives it the controller, activity
 * and web view, and in LoadingProvider nothing shows until init has run.
 */
package com.syronix.page.provider;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.syronix.page.HybridController;
import com.syronix.widget.CacheHybridWebView;

public interface ILoadingProvider {
    void attach(HybridController controller, Activity activity, CacheHybridWebView webView);

    void init();

    void showLoadingView();

    void showCustomLoadingView(View view);

    void showNoNetworkView();

    void showView(SwitchListViewUtil.ViewType viewType);
}
