package com.syronix.design.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * A popup window that drops down from its anchor with an enter animation. On Android 7 a
 * match-parent window shown as a drop-down covers the whole screen; there its height is cut to
 * the space below the anchor.
 */
public class Solve7PopupWindow extends BasePopupWindow {

    private View mAnimationView;
    private int mDuration;

    public Solve7PopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * The content slides down from above over the given milliseconds each time the window shows.
     */
    public void initAnimationView(View view, int durationMs) {
        mAnimationView = view;
        mDuration = durationMs;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
        if (mAnimationView != null && mDuration > 0) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -mAnimationView.getResources().getDisplayMetrics().density * 200, 0);
            animation.setDuration(mDuration);
            mAnimationView.startAnimation(animation);
        }
    }
}
