/*
 * Drives a spin loading indicator inflated into a caller-supplied parent. bindRootView must run
 * first, because it sets mRootView and mLoadingView, which every other method dereferences.
 * showLoading starts the frame animation through runnableAnim, either at once or 30 ms later when
 * the tag is 1. dismissLoading cancels that runnable, stops the animation, and hides and detaches
 * the root. setLayoutSelfCenter measures the root's window position and feeds a computed top
 * margin to setLayoutMarginTop.
 */
package com.syronix.design.spin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.design.R;

public class LoadingSpinNormalHolder extends LoadingHolder{
    private static final String TAG = "LoadingSpinViewHolder";
    private int mCurTypeView;
    protected ImageView mLoadingView;
    private long mLayoutTime;
    private int[] mPoints;
    private int mPointY;
    private boolean mAutoLayout;
    private int mTagName;
    private boolean mShowLoading;
    public LoadingSpinNormalHolder(Context context) {
        super(context);
        mCurTypeView = 0;
        mPoints = new int[2];
    }

    @Override
    public void bindRootView(ViewGroup parent, int tagName) {
        mTagName = tagName;
        // With attachToRoot set to true, inflate returns parent itself, so mRootView is the
        // caller's parent and the background and visibility changes below apply to it.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, true);
        if (tagName==1) {
            mRootView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        }
        mLoadingView = mRootView.findViewById(R.id.uslv_loading_iv);
        // The indicator stays hidden until runnableAnim finds the root visible.
        mLoadingView.setVisibility(View.GONE);
    }

    protected int getLayoutId() {
        return R.layout.uxc_spin_loading_view;
    }

    Runnable runnableAnim = new Runnable() {
        @Override
        public void run() {
            // Nothing starts unless the root is visible, so once dismissLoading has set it GONE a
            // stray run does nothing.
            if (mRootView.getVisibility() == View.VISIBLE) {
                openLoadingAnim();
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showLoading(Object... params) {
        // Tag 1 defers the start by 30 ms on the root's message queue, while other tags start
        // synchronously.
        if (mTagName == 1) {
            mRootView.postDelayed(runnableAnim, 30);
        } else {
            runnableAnim.run();
        }
    }

    @Override
    public void dismissLoading() {
        // The pending delayed start is cancelled before hiding so that it cannot fire later.
        mRootView.removeCallbacks(runnableAnim);
        mLoadingView.clearAnimation();
        mRootView.setVisibility(View.GONE);
        closeLoadingAnim();
        ViewUtils.removeView(mRootView);
    }

    @Override
    public void setLayoutCenter() {
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoadingView.setLayoutParams(params);
        }
    }

    @Override
    public void setLayoutMarginTop(int top) {
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(0, top, 0, 0);
            mLoadingView.setLayoutParams(params);
        }
    }

    @Override
    public void setLayoutSelfCenter() {
        super.setLayoutSelfCenter();
        if (mLoadingView == null) {
            return;
        }
        // A call within 10 ms of the last measured one is dropped, and so is a repeat at the same
        // window y. Because mPointY starts at 0, a root first found at y 0 is never laid out here.
        if ((System.currentTimeMillis() - mLayoutTime) < 10) {
            return;
        }
        mLayoutTime = System.currentTimeMillis();
        mRootView.getLocationInWindow(mPoints);
        if (mPointY == mPoints[1]) {
            return;
        }
        mPointY = mPoints[1];
        // Centres the indicator in the screen space below the root: with screen height 2000, root
        // y 400 and indicator height 200, the margin is (2000-400-200)/2 = 700.
        int marginTop = (ScreenUtil.getScreenHeight() - mPoints[1] - mLoadingView.getMeasuredHeight()) / 2;
        setLayoutMarginTop(marginTop);
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    public void openLoadingAnim() {
        LoadingSpinHelper.startViewBgAnim(mLoadingView, R.drawable.uxc_spin_loading_rect_animlist);
    }

    @Override
    public void closeLoadingAnim() {
        LoadingSpinHelper.stopViewBgAnim(mLoadingView);
        mLoadingView.clearAnimation();
    }

    @Override
    public void onDetachedWindow() {
        super.onDetachedWindow();
    }
}
