/*
 * Builds a small bubble: a 12 by 6dp tag above a panel of text items in the same color.
 * setTipsTagOffset moves the tag toward one side of the bubble. addItems rebuilds the panel, gives
 * each entry an optional left icon, and reports taps to mIMenuCallBack with type 0 and the entry's
 * index.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.R;
import com.syronix.design.menu.bean.PopMenuMoreItem;
import com.syronix.design.menu.listener.IItemData;
import com.syronix.design.menu.listener.IMenuCallBack;

import java.util.List;

/**
 * A small bubble of icon items with a tag pointing at the anchor.
 */
public class HintMenuView extends LinearLayout {

    private final View mTipsTag;
    private final LinearLayout mItemLayout;
    private IMenuCallBack mIMenuCallBack;

    public HintMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTipsTag = new View(context);
        mTipsTag.setBackgroundColor(getResources().getColor(R.color.c1_2));
        addView(mTipsTag, new LayoutParams((int) (12 * density), (int) (6 * density)));
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(VERTICAL);
        mItemLayout.setBackgroundColor(getResources().getColor(R.color.c1_2));
        addView(mItemLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIMenuCallBack(IMenuCallBack callBack) {
        mIMenuCallBack = callBack;
    }

    /**
     * The tag sits at the given side (a Gravity such as Gravity.RIGHT), offsetDp in from it.
     */
    public void setTipsTagOffset(int offsetDp, int gravity) {
        // The cast holds because the tag was added to this LinearLayout with LinearLayout params.
        LayoutParams params = (LayoutParams) mTipsTag.getLayoutParams();
        int offset = (int) (offsetDp * getResources().getDisplayMetrics().density);
        // In this vertical layout, the gravity places the tag horizontally within the bubble's
        // width.
        params.gravity = gravity;
        // Only the matching side gets the margin: offsetDp 10 at density 3 with Gravity.RIGHT
        // gives a 30-pixel right margin and no left margin, while centre gravity leaves both
        // margins at 0.
        params.leftMargin = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offset : 0;
        params.rightMargin = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? offset : 0;
        mTipsTag.setLayoutParams(params);
    }

    public void addItems(List<? extends IItemData> items) {
        mItemLayout.removeAllViews();
        if (items == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            IItemData data = items.get(i);
            TextView item = new TextView(getContext());
            item.setText(data.getItemText());
            item.setTextColor(getResources().getColor(R.color.c2_1));
            item.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is doubled, 24dp against 12dp on the other sides, and the icon
            // keeps a 6dp gap from the text.
            item.setPadding(padding, padding, padding * 2, padding);
            item.setCompoundDrawablePadding(padding / 2);
            // Only a PopMenuMoreItem with a non-zero resId gets an icon; every other entry shows
            // its text alone.
            if (data instanceof PopMenuMoreItem && ((PopMenuMoreItem) data).getResId() != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(((PopMenuMoreItem) data).getResId(), 0, 0, 0);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIMenuCallBack != null) {
                        mIMenuCallBack.onItemClick(v, 0, position);
                    }
                }
            });
            mItemLayout.addView(item);
        }
    }
}
