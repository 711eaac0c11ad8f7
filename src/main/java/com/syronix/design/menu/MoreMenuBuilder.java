/*
 * Configures an animated drop-down menu backed by MoreMenuView, with a span count, a selection
 * mode, merged-grid text and count, a bind-view callback, and an OK button with its own text and
 * callback. initView() hands every stored setting to a new view, fills it from the bean list and
 * sets the button text. A click on the layer layout notifies the callback and closes the window at
 * once. Unlike the common menu there is no close-animation step, so BaseBuilder.dismiss() is used
 * unchanged.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.menu.listener.IBindViewCallBack;
import com.syronix.design.menu.view.MoreMenuView;

public class MoreMenuBuilder extends BaseBuilder<MoreMenuBuilder> {

    private int mSpanCount = 3;

    private boolean mSingleSelect = true;

    private String mMergeGridText;
    /**
     * The merged-grid count handed to the view when setMergeGridNum() is not called.
     */
    private int mMergeGridNum = 2;

    private MoreMenuView.IOkButtonCallBack mOkButtonCallBack;

    protected IBindViewCallBack mBindViewCallBack;

    private String mOkText;

    public MoreMenuBuilder(Context context, int width, int height) {
        super(context, width, height, true);
    }

    public MoreMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MoreMenuBuilder setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public MoreMenuBuilder setSingleSelect(boolean singleSelect) {
        mSingleSelect = singleSelect;
        return this;
    }

    public MoreMenuBuilder setMergeGridText(String mergeGridText) {
        mMergeGridText = mergeGridText;
        return this;
    }

    public MoreMenuBuilder setMergeGridNum(int mergeGridNum) {
        mMergeGridNum = mergeGridNum;
        return this;
    }

    public MoreMenuBuilder setOkButtonCallBack(MoreMenuView.IOkButtonCallBack okButtonCallBack) {
        mOkButtonCallBack = okButtonCallBack;
        return this;
    }

    public MoreMenuBuilder setBindViewCallBack(IBindViewCallBack bindViewCallBack) {
        this.mBindViewCallBack = bindViewCallBack;
        return this;
    }

    public MoreMenuBuilder setOkBtnText(String text) {
        this.mOkText = text;
        return this;
    }

    @Override
    protected View initView() {
        MoreMenuView moreMenuView = new MoreMenuView(mContext, mSpanCount, mSingleSelect, mMergeGridText, mMergeGridNum, mViewParent);
        moreMenuView.setIMenuCallBack(mIMenuCallBack);
        moreMenuView.setOkButtonCallBack(mOkButtonCallBack);
        moreMenuView.setBindViewCallBack(mBindViewCallBack);
        moreMenuView.addItems(mBeanList);
        moreMenuView.setOkBtn(mOkText);
        moreMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same closing order as ChoiceMenuBuilder, callback first and then the window;
                // BaseBuilder.dismiss() is not involved.
                if (mIMenuCallBack != null) {
                    mIMenuCallBack.dismiss();
                }
                if (getPopWindow() != null) {
                    getPopWindow().dismiss();
                }
            }
        });
        return moreMenuView;
    }
}
