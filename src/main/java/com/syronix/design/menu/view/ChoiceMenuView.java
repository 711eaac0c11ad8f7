/*
 * Lays out one flat grid menu on the shared base and clamps the span count to at least 1. Each
 * addItems call replaces the panel's contents, and clicks report type 0.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.view.View;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A grid menu of span columns, single or multiple choice.
 */
public class ChoiceMenuView extends BaseMenuView {

    public ChoiceMenuView(Context context, int spanCount, boolean singleSelect, View anchor) {
        super(context, anchor);
        mSpanCount = Math.max(1, spanCount);
        mSingleSelect = singleSelect;
    }

    public void addItems(List<? extends IItemData> items) {
        mContentLayout.removeAllViews();
        addGrid(mContentLayout, items, 0);
    }
}
