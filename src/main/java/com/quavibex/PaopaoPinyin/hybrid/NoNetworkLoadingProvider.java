/*
 * Customizes the hybrid page's loading and error views: the loading hooks show nothing, and the
 * no-network state shows an inflated layout. That layout's buttons either leave the page or clear
 * the web view's HTTP error flag and reload. init must run before the view-switching helper is
 * used, because it builds that helper over the controller's root view with a retry listener that
 * does the same reset and reload.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.syronix.page.provider.LoadingProvider;

public class NoNetworkLoadingProvider extends LoadingProvider {
    @Override
    public void init() {
        ViewGroup rootView = mHybridController.getRootView();
        switchListViewUtil = new SwitchListViewUtil(activity, rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears hasHttpLoadError before reloading, the same steps onRefreshClick takes.
                webView.hasHttpLoadError = false;
                webView.reload();
            }
        });
    }

    /**
     * Both loading hooks are left empty, so no loading view is ever shown by this provider.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void showCustomLoadingView(View view) {

    }

    /**
     * Shows the custom no-network layout with close and refresh buttons.
     */
    @Override
    public void showNoNetworkView() {
        showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
        LinearLayout ll_no_network = activity.findViewById(R.id.ll_no_network);
        View errView = LayoutInflater.from(activity).inflate(R.layout.shizi_common_no_network, null);
        // Clearing the container first keeps repeated calls from stacking copies of the error
        // layout. The buttons are looked up only after the add, so ids in the newly added layout
        // can be found.
        ll_no_network.removeAllViews();
        ll_no_network.addView(errView);
        ImageView closeImageView = activity.findViewById(R.id.iv_web_error_close);
        closeImageView.setOnClickListener(v -> onBackClick(v));
        ImageView iv_web_error_refresh = activity.findViewById(R.id.iv_web_error_refresh);
        iv_web_error_refresh.setOnClickListener(v -> onRefreshClick(v));
    }

    private void onBackClick(View v) {
        activity.onBackPressed();
    }

    private void onRefreshClick(View v) {
        webView.hasHttpLoadError = false;
        webView.reload();
    }
}
