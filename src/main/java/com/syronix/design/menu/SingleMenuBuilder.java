/*
 * Configures an animated, full-width drop-down menu backed by SingleMenuView that uses only the
 * base settings: anchor, offsets, item list and menu callback. A click on the view's layer layout
 * notifies the callback and then closes the window.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.menu.view.SingleMenuView;

public class SingleMenuBuilder extends BaseBuilder<SingleMenuBuilder> {

    public SingleMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SingleMenuBuilder(Context context, int width, int height) {
        // isAnim is fixed to true, so the base class creates a Solve7PopupWindow and show() sets
        // up its animation view.
        super(context, width, height, true);
    }

    @Override
    protected View initView() {
        SingleMenuView singleMenuView = new SingleMenuView(mContext, mViewParent);
        singleMenuView.setIMenuCallBack(this.mIMenuCallBack);
        singleMenuView.addItems(mBeanList);
        singleMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMenuCallBack != null) {
                    mIMenuCallBack.dismiss();
                }
                if (getPopWindow() != null) {
                    getPopWindow().dismiss();
                }
            }
        });
        return singleMenuView;
    }

}
