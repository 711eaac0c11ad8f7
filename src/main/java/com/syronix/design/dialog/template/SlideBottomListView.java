/*
 * Builds a vertical list for bottom sheets: an item container that addItems refills, with a fixed
 * cancel row beneath it. The static row helper makes every row here and also the rows of the other
 * dialog views in this package. Item taps report their index, and the cancel row reports
 * onCancelClick, through mSlideCallBack, which is read at click time.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.dialog.template.listener.ISlideCallBack;
import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A vertical list of item texts with a cancel button below.
 */
public class SlideBottomListView extends LinearLayout {

    private final LinearLayout mItemLayout;
    private final TextView mCancelView;
    private ISlideCallBack mSlideCallBack;

    public SlideBottomListView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        mItemLayout = new LinearLayout(activity);
        mItemLayout.setOrientation(VERTICAL);
        addView(mItemLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancelView = row(activity, "取消");
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideCallBack != null) {
                    mSlideCallBack.onCancelClick();
                }
            }
        });
        addView(mCancelView);
    }

    /**
     * Gives a row centered 16sp text in the shared color and a 52dp height, which is 156 pixels at
     * density 3. Callers that need another size replace the params or the text size.
     */
    static TextView row(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(activity.getResources().getColor(R.color.c1_2));
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (activity.getResources().getDisplayMetrics().density * 52)));
        return textView;
    }

    public void setCancle(String cancelText) {
        // An empty or null text keeps the current label.
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelView.setText(cancelText);
        }
    }

    public void setSlideCallBack(ISlideCallBack callBack) {
        mSlideCallBack = callBack;
    }

    public void addItems(List<? extends IItemData> items) {
        // Old rows are removed first, so each call replaces the whole list, and a null list leaves
        // it empty.
        mItemLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The index is copied into a final local, so each listener reports its own position.
            final int position = i;
            // The cast holds because the constructor accepts only an Activity as the context.
            TextView item = row((Activity) getContext(), items.get(i).getItemText());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSlideCallBack != null) {
                        mSlideCallBack.onItemClick(position);
                    }
                }
            });
            mItemLayout.addView(item);
        }
    }
}
