/*
 * Loading-spinner holder that attaches its own layout to a given root view and keeps its spinner
 * image hidden when bound. It starts or stops a drawable background animation on that image.
 */
package com.quavibex.PaopaoPinyin.hybrid.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quavibex.PaopaoPinyin.hybrid.R;
import com.syronix.design.spin.LoadingSpinHelper;
import com.syronix.design.spin.LoadingSpinNormalHolder;

public class PinyinLoadingHolder extends LoadingSpinNormalHolder {
    public PinyinLoadingHolder(Context context) {
        super(context);
    }

    @Override
    public void bindRootView(ViewGroup rootView, int pos) {
        // With attachToRoot set to true, inflate returns the given rootView, so mRootView is that
        // parent and the transparent background is applied to it.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), rootView, true);
        mRootView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        mLoadingView = mRootView.findViewById(R.id.uslv_loading_iv);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pinyin_loading_view;
    }

    @Override
    public void openLoadingAnim() {
        LoadingSpinHelper.startViewBgAnim(mLoadingView, R.drawable.icon_liuguang_loading);
    }

    @Override
    public void closeLoadingAnim() {
        // Stops the background animation first, then clears any view animation still on the image.
        LoadingSpinHelper.stopViewBgAnim(mLoadingView);
        mLoadingView.clearAnimation();
    }
}
