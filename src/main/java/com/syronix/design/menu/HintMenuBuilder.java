/*
 * Configures a non-animated, content-sized drop-down hint menu whose HintMenuView receives the
 * item list, the menu callback, and an offset and gravity for its tips tag.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.menu.view.HintMenuView;

public class HintMenuBuilder extends BaseBuilder<HintMenuBuilder> {

    private int mGravity = 5;
    private int mOffset;

    public HintMenuBuilder(Context context, int width, int height) {
        super(context, width, height, false);
    }

    public HintMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both values are only stored and are forwarded to the view on the next show(); without this
     * call the offset is 0 and the gravity is 5.
     */
    public HintMenuBuilder setTipsTagOffset(int offsetDP, int gravity) {
        mOffset = offsetDP;
        mGravity = gravity;
        return this;
    }

    @Override
    public View initView() {
        HintMenuView hintMenuView = new HintMenuView(mContext);
        hintMenuView.setIMenuCallBack(mIMenuCallBack);
        hintMenuView.setTipsTagOffset(mOffset, mGravity);
        hintMenuView.addItems(mBeanList);
        return hintMenuView;
    }

}
