/*
 * Builds a vertical panel of a title row, a sideways-scrolling strip of item cells and a confirm
 * row, all styled by SlideBottomListView.row. addItems refills the strip. Item taps report their
 * index, and the confirm row reports onConfirmClick, through mCallBack, which is read at click
 * time.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.dialog.template.listener.ISlideCustomCallBack;
import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A title, a horizontal row of item texts and a confirm button.
 */
public class SlideCustomListView extends LinearLayout {

    private final TextView mTitleView;
    private final LinearLayout mItemLayout;
    private final TextView mConfirmView;
    private ISlideCustomCallBack mCallBack;

    public SlideCustomListView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // The title starts visible but blank and holds 52dp of space until setTitleText is called
        // with an empty text, which hides it.
        mTitleView = SlideBottomListView.row(activity, "");
        addView(mTitleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        // The strip keeps LinearLayout's default horizontal orientation, so items line up side by
        // side and the scroll view pans across them.
        mItemLayout = new LinearLayout(activity);
        scrollView.addView(mItemLayout);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mConfirmView = SlideBottomListView.row(activity, "确定");
        mConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onConfirmClick();
                }
            }
        });
        addView(mConfirmView);
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setConfirmText(String confirmText) {
        // An empty or null text keeps the current confirm label.
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirmView.setText(confirmText);
        }
    }

    public void setSlideCustomCallBack(ISlideCustomCallBack callBack) {
        mCallBack = callBack;
    }

    public void addItems(List<? extends IItemData> items) {
        // Old cells are cleared first, so each call replaces the strip, and a null list empties
        // it.
        mItemLayout.removeAllViews();
        if (items == null) {
            return;
        }
        // Each cell is a fixed 88dp wide, 264 pixels at density 3, so five items take 1320 pixels
        // and scroll once they are wider than the screen.
        int width = (int) (getResources().getDisplayMetrics().density * 88);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = SlideBottomListView.row((Activity) getContext(), items.get(i).getItemText());
            // These params replace row's 52dp height with wrap content, so each cell is as tall as
            // its text.
            item.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onItemClick(position);
                    }
                }
            });
            mItemLayout.addView(item);
        }
    }
}
