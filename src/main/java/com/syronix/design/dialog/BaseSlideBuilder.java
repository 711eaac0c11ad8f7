/*
 * Holds the settings shared by the slide-list dialog builders: activity, a pre-built sheet dialog,
 * dialog type, cancel flags, and either an item list or one custom view. Setters store a value and
 * return this cast to the subclass type T, so chained calls keep subclass methods available.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronix.design.menu.listener.IItemData;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import java.util.List;

/**
 * T is the concrete builder type; the unchecked (T) casts in the setters hold only when a subclass
 * names itself as T.
 */
public abstract class BaseSlideBuilder<T extends BaseSlideBuilder> {
    public static final int DIALOG_TYPE_SLIDE_LIST_VERTICAL_DIALOG = 9; // 垂直布局
    public static final int DIALOG_TYPE_SLIDE_LIST_HORIZONTAL_DIALOG = 10; // 水平布局

    protected boolean mCancelable = true;
    protected boolean mIsCanceledOnTouchOutside = true;
    protected Activity mActivity;
    protected int mDialogType;
    protected CustomHeightBottomSheetDialog mBottomSheetDialog;
    protected Drawable mBottomSheetDrawable;

    // 批量接口
    protected List<? extends IItemData> mBeanList;

    // 单卡片接口
    protected View mView;

    public BaseSlideBuilder(Activity activity, CustomHeightBottomSheetDialog bottomSheetDialog, int dialogType) {
        mActivity = activity;
        mDialogType = dialogType;
        mBottomSheetDialog = bottomSheetDialog;
    }


    public T setSlideBeanList(List<? extends IItemData> beanList) {
        mBeanList = beanList;
        return (T) this;
    }


    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    /**
     * 是否设置外部是否可点击
     */
    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mIsCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }


    /**
     * 单自定义卡片视图 接口
     */
    public T setView(View view) {
        mView = view;
        return (T) this;
    }


    /**
     * 最后一步 展示dialog
     */
    public BottomSheetDialog show() {
        // In this base class, show displays nothing and returns null.
        return null;
    }

}
