/*
 * Stacks grouped grid items in an inner vertical layout placed above an OK button, both inside the
 * content layout it inherits from BaseMenuView. The constructor builds both views once, addItems
 * swaps only the groups, and the OK button passes taps to whatever callback setOkButtonCallBack
 * last stored.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A grouped grid menu (each item a titled group) with an OK button below.
 */
public class MoreMenuView extends BaseMenuView {

    public interface IOkButtonCallBack {
        void OnOkClick();
    }

    private final LinearLayout mItemLayout;
    private final TextView mOkButton;
    private IOkButtonCallBack mOkButtonCallBack;

    public MoreMenuView(Context context, int spanCount, boolean singleSelect, String mergeText, int mergeNum, View anchor) {
        super(context, anchor);
        // A span count of 0 or less becomes 1.
        mSpanCount = Math.max(1, spanCount);
        mSingleSelect = singleSelect;
        mMergeText = mergeText;
        mMergeNum = mergeNum;
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(VERTICAL);
        // The item layout is added before the button so the groups sit above it, and addItems can
        // clear the groups without removing the button.
        mContentLayout.addView(mItemLayout);
        mOkButton = newOkButton();
        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set do nothing.
                if (mOkButtonCallBack != null) {
                    mOkButtonCallBack.OnOkClick();
                }
            }
        });
        mContentLayout.addView(mOkButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    public void setOkButtonCallBack(IOkButtonCallBack callBack) {
        mOkButtonCallBack = callBack;
    }

    public void setOkBtn(String text) {
        // Null or empty text keeps the button's current label.
        if (!TextUtils.isEmpty(text)) {
            mOkButton.setText(text);
        }
    }

    public void addItems(List<? extends IItemData> groups) {
        // Each call replaces the earlier groups instead of appending, and a null list leaves the
        // menu empty.
        mItemLayout.removeAllViews();
        if (groups != null) {
            addGroups(mItemLayout, groups);
        }
    }
}
