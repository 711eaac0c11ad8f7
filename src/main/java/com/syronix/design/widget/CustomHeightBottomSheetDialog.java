/*
 * Bottom sheet dialog that stores a peek height and a maximum window height when it is constructed
 * and applies both once in onCreate, after the material dialog has set up its sheet. Every
 * constructor goes through init, so both values are in place before onCreate runs.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 自定义高度底部弹窗: the sheet opens at the peek height and its window is at most maxHeight tall.
 * Values of zero or below keep the material defaults.
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {

    private int mPeekHeight;

    private int mMaxHeight;

    public CustomHeightBottomSheetDialog(@NonNull Context context, int peekHeight, int maxHeight) {
        super(context);
        init(peekHeight, maxHeight);
    }

    public CustomHeightBottomSheetDialog(@NonNull Context context, @StyleRes int theme, int peekHeight, int maxHeight) {
        super(context, theme);
        init(peekHeight, maxHeight);
    }

    protected CustomHeightBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int peekHeight, int maxHeight) {
        super(context, cancelable, cancelListener);
        init(peekHeight, maxHeight);
    }

    private void init(int peekHeight, int maxHeight) {
        mPeekHeight = peekHeight;
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A peek height of zero or less skips the call and leaves the behavior's own default.
        if (mPeekHeight > 0) {
            getBottomSheetBehavior().setPeekHeight(mPeekHeight);
        }
        Window window = getWindow();
        // The window is made full width and mMaxHeight pixels tall, with bottom gravity keeping it
        // at the foot of the screen. The check for a null window skips this step when there is no
        // window.
        if (mMaxHeight > 0 && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Exposes the material getBehavior under this name.
     */
    public BottomSheetBehavior<?> getBottomSheetBehavior() {
        return getBehavior();
    }
}
