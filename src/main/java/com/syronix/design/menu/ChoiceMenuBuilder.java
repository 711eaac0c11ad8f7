/*
 * Configures an animated drop-down menu backed by ChoiceMenuView, adding a span count, a
 * single-select flag and a bind-view callback to the base settings. initView() passes every stored
 * setting to a new ChoiceMenuView, fills it from the bean list, and makes a click on its layer
 * layout close the menu.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.menu.listener.IBindViewCallBack;
import com.syronix.design.menu.view.ChoiceMenuView;

public class ChoiceMenuBuilder extends BaseBuilder<ChoiceMenuBuilder> {

    private int mSpanCount = 3;

    private boolean mSingleSelect = true;

    protected IBindViewCallBack mBindViewCallBack;

    public ChoiceMenuBuilder(Context context, int width, int height) {
        // Always animated, so the base class creates a Solve7PopupWindow.
        super(context, width, height, true);
    }

    public ChoiceMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChoiceMenuBuilder setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public ChoiceMenuBuilder setSingleSelect(boolean singleSelect) {
        mSingleSelect = singleSelect;
        return this;
    }

    public ChoiceMenuBuilder setBindViewCallBack(IBindViewCallBack bindViewCallBack) {
        this.mBindViewCallBack = bindViewCallBack;
        return this;
    }

    @Override
    protected View initView() {
        ChoiceMenuView choiceMenuView = new ChoiceMenuView(mContext, mSpanCount, mSingleSelect, mViewParent);
        choiceMenuView.setIMenuCallBack(mIMenuCallBack);
        choiceMenuView.setBindViewCallBack(mBindViewCallBack);
        choiceMenuView.addItems(mBeanList);

        choiceMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the callback before closing the window, the reverse of
                // BaseBuilder.dismiss(), which is not called here.
                if (mIMenuCallBack != null) {
                    mIMenuCallBack.dismiss();
                }
                if (getPopWindow() != null) {
                    getPopWindow().dismiss();
                }
            }
        });
        return choiceMenuView;
    }

}
