/*
 * Shows a spin loading indicator inside a parent that keeps it between uses. bindRootView inflates
 * the layout, hides the root and must run before any other method. showLoading makes the root
 * visible, then starts the frame animation via runnableAnim, immediately or 30 ms later for tag 1.
 * dismissLoading cancels that runnable, stops the animation and hides the root without removing
 * it, so the same holder can be shown again. setLayoutSelfCenter turns the root's window y into a
 * top margin passed to setLayoutMarginTop.
 */
package com.syronix.design.spin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.design.R;

public class LoadingSpinRecycleHolder extends LoadingHolder {
    private static final String TAG = "LoadingSpinViewHolder";
    protected ImageView mLoadingView;
    private long mLayoutTime;
    private int[] mPoints;
    private int mPointY;
    private int mTagName;

    public LoadingSpinRecycleHolder(Context context) {
        super(context);
        mPoints = new int[2];
    }

    @Override
    public void bindRootView(ViewGroup parent, int tagName) {
        mTagName = tagName;
        // With attachToRoot set to true, inflate returns parent, so mRootView is the parent and
        // setVisibility below hides all of it.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, true);
        mLoadingView = mRootView.findViewById(R.id.uslv_loading_iv);
        mRootView.setVisibility(View.GONE);
    }

    protected int getLayoutId() {
        return R.layout.uxc_spin_loading_view;
    }

    Runnable runnableAnim = new Runnable() {
        @Override
        public void run() {
            if (mRootView.getVisibility() == View.VISIBLE) {
                openLoadingAnim();
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showLoading(Object... params) {
        // The root must be visible before runnableAnim runs, or its visibility check skips the
        // animation.
        mRootView.setVisibility(View.VISIBLE);
        if (mTagName == 1) {
            mRootView.postDelayed(runnableAnim, 30);
        } else {
            runnableAnim.run();
        }
    }

    @Override
    public void dismissLoading() {
        mRootView.removeCallbacks(runnableAnim);
        mLoadingView.clearAnimation();
        mRootView.setVisibility(View.GONE);
        closeLoadingAnim();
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
        // Only RelativeLayout params are adjusted, and under any other parent layout the call
        // changes nothing.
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
        // Measurement is limited to once per 10 ms, and the method returns early when the window y
        // is unchanged since the last layout.
        if ((System.currentTimeMillis() - mLayoutTime) < 10) {
            return;
        }
        mLayoutTime = System.currentTimeMillis();
        mRootView.getLocationInWindow(mPoints);
        if (mPointY == mPoints[1]) {
            return;
        }
        mPointY = mPoints[1];
        // The margin is half the space left below the root after the indicator's measured height:
        // with screen height 1800, y 600 and height 100, it is 550.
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
        // The helper stops the drawable animation, and any view animation is cleared as well.
        LoadingSpinHelper.stopViewBgAnim(mLoadingView);
        mLoadingView.clearAnimation();
    }

    @Override
    public void onDetachedWindow() {
        super.onDetachedWindow();
    }
}
