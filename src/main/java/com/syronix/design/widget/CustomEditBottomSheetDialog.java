/*
 * A bottom sheet dialog that hands its peek and max heights to CustomHeightBottomSheetDialog and
 * also keeps its own copies of them. In onCreate it applies the peek height to the bottom sheet
 * behavior, then sizes the window to full width and the max height, anchored to the bottom. A
 * height of zero or below skips the matching step.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * 自定义高度编辑底部弹窗
 */
public class CustomEditBottomSheetDialog extends CustomHeightBottomSheetDialog {

    private int mMaxHeight;

    private Window mWindow;

    private int mPeekHeight;

    public CustomEditBottomSheetDialog(@NonNull Context context, int peekHeight, int maxHeight) {
        super(context, peekHeight, maxHeight);
        init(peekHeight, maxHeight);
    }

    public CustomEditBottomSheetDialog(@NonNull Context context, @StyleRes int theme, int peekHeight, int maxHeight) {
        super(context, theme, peekHeight, maxHeight);
        init(peekHeight, maxHeight);
    }

    public CustomEditBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int peekHeight, int maxHeight) {
        super(context, cancelable, cancelListener, peekHeight, maxHeight);
        init(peekHeight, maxHeight);
    }

    /**
     * Runs after the super constructor in every constructor, storing the window and the heights
     * that onCreate reads later.
     */
    private void init(int peekHeight, int maxHeight) {
        mWindow = this.getWindow();
        this.mPeekHeight = peekHeight;
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The heights are applied only after super.onCreate, and the behavior is still
        // null-checked before use.
        super.onCreate(savedInstanceState);
        setPeekHeight();
        setMaxHeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 设置弹窗默认展开高度
     */
    private void setPeekHeight() {
        // A zero or negative value leaves the behavior's existing peek height untouched.
        if (mPeekHeight <= 0) return;
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setPeekHeight(mPeekHeight);
        }
    }


    /**
     * The body is empty and super is not called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 设置弹窗所占最大高度
     */
    private void setMaxHeight() {
        if (mMaxHeight <= 0) return;
        // Sizes are in pixels; for example, a maxHeight of 800 gives a window as wide as its
        // parent and 800 px tall.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
        mWindow.setGravity(Gravity.BOTTOM);
    }
}
