/*
 * Configures a non-animated drop-down menu backed by CommonMenuView, with a span count, a
 * selection mode, merged-grid text and count, an OK button text and callback, and a menu type. The
 * builder keeps the view it creates and registers itself as that view's ICallBack. Closing takes
 * two steps: dismiss() and a layer click only start the view's close animation. onDismiss(), which
 * the view reaches through that callback, then notifies the menu callback and closes the window.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.menu.listener.IBindViewCallBack;
import com.syronix.design.menu.view.CommonMenuView;

public class CommonMenuBuilder extends BaseBuilder<CommonMenuBuilder> implements CommonMenuView.ICallBack {

    private int mSpanCount = 3;

    private boolean mSingleSelect = true;

    private String mMergeGridText;
    private int mMergeGridNum = 2;

    private CommonMenuView.IButtonCallBack mOkButtonCallBack;

    protected IBindViewCallBack mBindViewCallBack;

    /**
     * The latest view built by initView(); it stays null until show() has run, and each show()
     * replaces it.
     */
    private CommonMenuView mMenuView;

    private String mOkText;

    /**
     * Passed both to the view constructor and to addItems().
     */
    private int mMenuType = 1;

    public CommonMenuBuilder(Context context, int width, int height) {
        super(context, width, height, false);
    }

    public CommonMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonMenuBuilder setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public CommonMenuBuilder setSingleSelect(boolean singleSelect) {
        mSingleSelect = singleSelect;
        return this;
    }

    public CommonMenuBuilder setMergeGridText(String mergeGridText) {
        mMergeGridText = mergeGridText;
        return this;
    }

    public CommonMenuBuilder setMergeGridNum(int mergeGridNum) {
        mMergeGridNum = mergeGridNum;
        return this;
    }

    public CommonMenuBuilder setOkButtonCallBack(CommonMenuView.IButtonCallBack okButtonCallBack) {
        mOkButtonCallBack = okButtonCallBack;
        return this;
    }

    public CommonMenuBuilder setBindViewCallBack(IBindViewCallBack bindViewCallBack) {
        this.mBindViewCallBack = bindViewCallBack;
        return this;
    }

    public CommonMenuBuilder setOkBtnText(String text) {
        this.mOkText = text;
        return this;
    }

    public CommonMenuBuilder setMenuType(int menuType) {
        this.mMenuType = menuType;
        return this;
    }

    private void closeAnim() {
        // Before the first show() there is no view, so this does nothing: the window stays open
        // and the callback is not notified.
        if (mMenuView != null) {
            mMenuView.createCloseAnimation(true).start();
        }
    }

    /*
    以关闭动画代替直接关闭弹窗
     */
    @Override
    public void dismiss() {
        closeAnim();
    }

    @Override
    protected View initView() {
        mMenuView = new CommonMenuView(mContext, mSpanCount, mSingleSelect, mMergeGridText, mMergeGridNum, mViewParent, mMenuType);
        mMenuView.setIMenuCallBack(mIMenuCallBack);
        mMenuView.setButtonCallBack(mOkButtonCallBack);
        mMenuView.setBindViewCallBack(mBindViewCallBack);
        // Registers this builder so the view can call onDismiss() once it closes.
        mMenuView.setICallBack(this);
        mMenuView.addItems(mBeanList, mMenuType, false);
        mMenuView.setOkBtn(mOkText);
        mMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnim();
            }
        });
        return mMenuView;
    }

    @Override
    public void onDismiss() {
        // Callback first, then the window, the same order the other builders use in their
        // layer-click handlers.
        if (mIMenuCallBack != null) {
            mIMenuCallBack.dismiss();
        }
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
        }
    }
}
