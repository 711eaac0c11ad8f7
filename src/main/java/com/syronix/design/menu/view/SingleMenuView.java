/*
 * Shows one flat list below an anchor view.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.view.View;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A single-column list menu under its anchor.
 */
public class SingleMenuView extends BaseMenuView {

    public SingleMenuView(Context context, View anchor) {
        super(context, anchor);
    }

    public void addItems(List<? extends IItemData> items) {
        // Each addItems call clears the whole content layout first, so the items replace any added
        // before.
        mContentLayout.removeAllViews();
        addGrid(mContentLayout, items, 0);
    }
}
