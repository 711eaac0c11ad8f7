/*
 * Inserts a NestSlideBottomView into a caller-supplied ViewGroup instead of opening a dialog
 * window. The setters record the title, content view, background, parent, bottom margin, content
 * margins and callback. show() acts only for dialog type 8: it creates the sheet, adds it to the
 * parent at full width and height, and then passes the stored values to it. Any other type returns
 * null without touching the parent.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.design.dialog.template.NestSlideBottomView;
import com.syronix.design.dialog.template.listener.BottomSheetCallBack;

/**
 * bottomsheet view 的默认view
 */

public class SlideBottomViewBuilder {

    private String mTitleText;
    private View mView;
    private Activity mActivity;
    private BottomSheetCallBack mBottomSheetCallBack;
    private Drawable mSlideBottomDrawable;
    private ViewGroup mViewParent;
    private int mBottomMargin;
    public static final int DIALOG_TYPE_SLIDE_BOTTOM_DIALOG = 8;
    private int mDialogType;

    /**
     * Computed when the object is created, before the constructor body runs. The four margin
     * fields below read it, so it must stay declared above them; each side defaults to 16 dp
     * converted to pixels.
     */
    private int margins = ScreenUtil.dp2px(16f);
    private int mLeft = margins;
    private int mTop = margins;
    private int mRight = margins;
    private int mBottom = margins;


    public SlideBottomViewBuilder(Activity activity, int dialogType) {
        this.mActivity = activity;
        this.mDialogType = dialogType;
    }

    public SlideBottomViewBuilder setTitleText(String titleText) {

        this.mTitleText = titleText;
        return this;
    }


    public SlideBottomViewBuilder setView(View view) {
        this.mView = view;
        return this;
    }

    public SlideBottomViewBuilder setBottomSheetViewBackground(Drawable drawable) {
        this.mSlideBottomDrawable = drawable;
        return this;
    }

    public SlideBottomViewBuilder setParentView(ViewGroup parent) {
        this.mViewParent = parent;
        return this;
    }

    public SlideBottomViewBuilder setBottomMargin(int bottom) {
        this.mBottomMargin = bottom;
        return this;
    }

    /**
     * These values replace the converted 16 dp defaults and reach the view without any dp
     * conversion.
     */
    public SlideBottomViewBuilder setContentViewMargins(int left, int top, int right, int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        return this;
    }

    public SlideBottomViewBuilder setBottomSheetCallBack(BottomSheetCallBack bottomSheetCallBack) {
        this.mBottomSheetCallBack = bottomSheetCallBack;
        return this;
    }

    public
    NestSlideBottomView show() {

        switch (mDialogType) {

            case DIALOG_TYPE_SLIDE_BOTTOM_DIALOG:

                NestSlideBottomView nestBottomSheetView = new NestSlideBottomView(mActivity);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                p.bottomMargin = mBottomMargin;
                // setParentView must be called first, because a null parent throws
                // NullPointerException here. Each call adds another sheet to the parent. The
                // bottom margin, 0 unless set, keeps that much space free below the sheet.
                mViewParent.addView(nestBottomSheetView, p);
                nestBottomSheetView.setTitleText(mTitleText);
                nestBottomSheetView.setBottomSheetCallBack(mBottomSheetCallBack);
                nestBottomSheetView.setContentView(mView);
                nestBottomSheetView.setContentViewMargins(mLeft, mTop, mRight, mBottom);
                nestBottomSheetView.setBottomSheetViewBackground(mSlideBottomDrawable);
                return nestBottomSheetView;
            default:
                break;

        }
        return null;


    }
}
