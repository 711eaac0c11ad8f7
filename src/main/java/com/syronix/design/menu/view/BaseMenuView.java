/*
 * Provides the shared body of the drop-down menus: a content panel stacked above a dim layer that
 * fills the screen area below the anchor. Subclasses set the span count, the choice mode and the
 * merge settings, then fill the panel through addGrid or addGroups. A tap on an item first updates
 * the MenuBean flags of its list through select, then repaints that list's views, then reports the
 * view, its group index and its position to mIMenuCallBack. mBindViewCallBack may restyle each
 * view as it is built.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.menu.bean.MenuBean;
import com.syronix.design.menu.listener.IBindViewCallBack;
import com.syronix.design.menu.listener.IItemData;
import com.syronix.design.menu.listener.IMenuCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu body: a white panel under the anchor and a dim layer below it that the builders
 * close the menu on. Grid items are chosen singly or toggled; an item whose text is the merge text
 * spans mergeNum columns.
 */
public abstract class BaseMenuView extends LinearLayout {

    protected final LinearLayout mContentLayout;
    protected final View mLayerLayout;
    protected final View mAnchor;
    protected IMenuCallBack mIMenuCallBack;
    protected IBindViewCallBack mBindViewCallBack;
    protected int mSpanCount = 1;
    protected boolean mSingleSelect = true;
    protected String mMergeText;
    protected int mMergeNum = 1;

    public BaseMenuView(Context context, View anchor) {
        super(context);
        mAnchor = anchor;
        setOrientation(VERTICAL);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(VERTICAL);
        mContentLayout.setBackgroundColor(getResources().getColor(R.color.c2_1));
        addView(mContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayerLayout = new View(context);
        mLayerLayout.setBackgroundColor(getResources().getColor(R.color.common_ui_dialog_dim));
        // the layer covers the screen below the anchor
        int layerHeight = getResources().getDisplayMetrics().heightPixels;
        // With no anchor, the layer takes the full screen height.
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // A 2000-pixel screen and an anchor whose top is at 200 with a height of 100 give a
            // 1700-pixel layer; an anchor past the bottom of the screen clamps the height to 0.
            layerHeight = Math.max(0, layerHeight - location[1] - anchor.getHeight());
        }
        addView(mLayerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layerHeight));
    }

    public View getLayerLayout() {
        return mLayerLayout;
    }

    public void setIMenuCallBack(IMenuCallBack callBack) {
        mIMenuCallBack = callBack;
    }

    public void setBindViewCallBack(IBindViewCallBack callBack) {
        mBindViewCallBack = callBack;
    }

    protected int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating, so dp(44) at density 2.625
        // gives 116 rather than 115.
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    protected TextView newItemView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(dp(8), 0, dp(8), 0);
        return textView;
    }

    protected void showSelected(TextView view, IItemData data) {
        // Only MenuBean carries a selection flag, so any other item is always drawn unselected.
        boolean selected = data instanceof MenuBean && ((MenuBean) data).isSelected();
        view.setSelected(selected);
        view.setTextColor(getResources().getColor(selected ? R.color.c7_1 : R.color.c1_2));
    }

    /**
     * Adds a list of items, one per row when span is 1, and reports clicks with the given type.
     */
    protected void addGrid(LinearLayout parent, final List<? extends IItemData> items, final int type) {
        if (items == null) {
            return;
        }
        // Keeps this call's views in list order, so a click can repaint them against the same
        // indices in items.
        final List<TextView> views = new ArrayList<>();
        LinearLayout row = null;
        int used = mSpanCount;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            IItemData data = items.get(i);
            // An item whose text equals a non-empty merge text takes mergeNum cells, clamped
            // between 1 and the span count; mergeNum 5 with span 3 gives 3, and mergeNum 0 gives
            // 1.
            int cells = !TextUtils.isEmpty(mMergeText) && mMergeText.equals(data.getItemText())
                    ? Math.max(1, Math.min(mMergeNum, mSpanCount)) : 1;
            // A new row opens when the next item does not fit: with span 3, items of 1, 2 and 1
            // cells fill the first row to 3 and push the last item into a second row.
            if (row == null || used + cells > mSpanCount) {
                row = new LinearLayout(getContext());
                // The weight sum stays at the span count, so a row left short keeps its cells at
                // column width and leaves the remainder blank.
                row.setWeightSum(mSpanCount);
                parent.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
                used = 0;
            }
            used += cells;
            TextView itemView = newItemView(data.getItemText());
            showSelected(itemView, data);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and repaint cover only this list, so in a grouped menu single
                    // choice holds within each group, not across groups.
                    select(items, position);
                    for (int j = 0; j < views.size(); j++) {
                        showSelected(views.get(j), items.get(j));
                    }
                    if (mIMenuCallBack != null) {
                        mIMenuCallBack.onItemClick(v, type, position);
                    }
                }
            });
            // Zero width with a weight equal to the cell count makes the item as wide as that many
            // columns.
            row.addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, cells));
            views.add(itemView);
            if (mBindViewCallBack != null) {
                mBindViewCallBack.onBindView(itemView, data, position);
            }
        }
    }

    /**
     * Single choice selects only the clicked item of its list; multiple choice toggles it.
     */
    protected void select(List<? extends IItemData> items, int position) {
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof MenuBean)) {
                continue;
            }
            MenuBean bean = (MenuBean) items.get(i);
            if (i == position) {
                // In single choice the tapped item ends up selected even if it already was; in
                // multiple choice it toggles, and the other items keep their state.
                bean.setSelected(!mSingleSelect ? !bean.isSelected() : true);
            } else if (mSingleSelect) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Adds the titled groups of a grouped menu; each group reports clicks with its index as type.
     */
    protected void addGroups(LinearLayout parent, List<? extends IItemData> groups) {
        for (int g = 0; g < groups.size(); g++) {
            IItemData group = groups.get(g);
            TextView title = newItemView(group.getItemText());
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextColor(getResources().getColor(R.color.c1_2));
            // Each group title gets a 36dp row above its grid; a group whose item list is null
            // shows only its title.
            parent.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));
            addGrid(parent, group.getIItemData(), g);
        }
    }

    /**
     * The OK button under a grid menu; an empty text keeps "确定".
     */
    protected TextView newOkButton() {
        TextView ok = newItemView("确定");
        ok.setTextColor(getResources().getColor(R.color.c2_1));
        ok.setBackgroundColor(getResources().getColor(R.color.c7_1));
        return ok;
    }
}
