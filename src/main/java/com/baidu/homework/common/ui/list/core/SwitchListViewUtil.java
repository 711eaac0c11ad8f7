/*
 * Adds a white no-network view to the given root, filling it and hidden at first, and shows it
 * only for NO_NETWORK_VIEW. MAIN_VIEW and LOADING_VIEW both hide it. Tapping the view calls the
 * retry listener.
 */
package com.baidu.homework.common.ui.list.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavibex.PaopaoPinyin.hybrid.R;

/**
 * Lays a no-network view (ll_no_network, tap to retry) over a root view and switches it on and off.
 */
public class SwitchListViewUtil {
    public enum ViewType {
        MAIN_VIEW, LOADING_VIEW, NO_NETWORK_VIEW
    }

    private final LinearLayout noNetworkView;

    public SwitchListViewUtil(Context context, ViewGroup rootView, View.OnClickListener retryListener) {
        noNetworkView = new LinearLayout(context);
        noNetworkView.setId(R.id.ll_no_network);
        noNetworkView.setOrientation(LinearLayout.VERTICAL);
        noNetworkView.setBackgroundColor(Color.WHITE);
        noNetworkView.setOnClickListener(retryListener);
        noNetworkView.setVisibility(View.GONE);
        // Added last, so in a root that overlaps its children, such as a FrameLayout, it draws
        // above the earlier ones.
        rootView.addView(noNetworkView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showView(ViewType viewType) {
        noNetworkView.setVisibility(viewType == ViewType.NO_NETWORK_VIEW ? View.VISIBLE : View.GONE);
    }
}
