/*
 * Collects bottom-sheet settings through chained setters and applies them in show() to a sheet
 * dialog created elsewhere and passed to the constructor. show() acts only when the type is
 * DIALOG_TYPE_BOTTOM_SHEET_DIALOG and the dialog is non-null. It builds a fresh BottomSheetView,
 * copies title, callback, custom view, close flag and spacing into it, sets the sheet background
 * and shows the dialog if it is not already showing. Setters may be called in any order before
 * show(); later changes take effect only on the next show().
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronix.design.R;
import com.syronix.design.dialog.template.BottomSheetView;
import com.syronix.design.dialog.template.listener.BottomSheetCallBack;
import com.syronix.design.utils.NavigationBarUtils;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

/**
 * 底部弹出对话框 Builder
 * <p>
 * 标题文字、自定义视图、是否可以点击外部消失、是否能够cancel、展示接口
 */

public class BottomSheetDialogBuilder {
    public static final int DIALOG_TYPE_BOTTOM_SHEET_DIALOG = 7;
    private Activity mActivity;
    private int mDialogType;

    // 标题
    private String mTitleText;

    // 是否是分享 消失按钮
    private boolean mIsShare;

    private boolean mCancelable = true;

    private boolean mIsCanceledOnTouchOutside = true;

    private CustomHeightBottomSheetDialog mBottomSheetDialog;

    private BottomSheetView mBottomSheetView;

    private BottomSheetCallBack mBottomSheetCallBack;

    // 自定义视图
    private View mView;

    /**
     * Must stay above the four margin fields: Java runs field initializers in textual order, so
     * moving it below would leave them at 0. Each margin defaults to 16dp.
     */
    private int margins = ScreenUtil.dp2px(16);
    //contentview margins
    private int mLeft = margins;
    private int mTop = margins;
    private int mRight = margins;
    private int mBottom = margins;

    // 默认左右上 没有内边距
    private int mParentLeft = 0;
    private int mParentTop = 0;
    private int mParentRight = 0;
    /**
     * By default only the bottom gets padding (12dp); the other sides are 0.
     */
    private int mParentBottom = ScreenUtil.dp2px(12);

    // 背景
    private Drawable mBottomSheetDrawable;

    /**
     * Passed to setCloseBtn on each show().
     */
    private boolean mIsClose = false;

    private Drawable mBottomSheetViewBackground;

    public BottomSheetDialogBuilder(Activity activity, CustomHeightBottomSheetDialog bottomSheetDialog, int dialogType) {
        mActivity = activity;
        mDialogType = dialogType;
        this.mBottomSheetDialog = bottomSheetDialog;
    }

    /**
     * 设置标题
     */
    public BottomSheetDialogBuilder setTitleText(String title) {
        this.mTitleText = title;
        return this;
    }

    /**
     * 设置是否是分享样式
     */
    public BottomSheetDialogBuilder setShare(boolean isShare) {
        this.mIsShare = isShare;
        return this;
    }

    /**
     * 设置是否能够cancel
     */
    public BottomSheetDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * 是否设置外部是否可点击
     */
    public BottomSheetDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mIsCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }


    public BottomSheetDialogBuilder setBottomSheetCallBack(BottomSheetCallBack callBack) {
        mBottomSheetCallBack = callBack;
        return this;
    }

    /**
     * 初始化自定义view（Loading,…自定义 等）
     */
    public BottomSheetDialogBuilder setView(View view) {
        mView = view;
        return this;
    }

    /**
     * 显示内容区域的margins
     */
    public BottomSheetDialogBuilder setContentViewMargins(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        return this;
    }

    /**
     * 内容区域的LinearParent上下左右内边距
     */
    public BottomSheetDialogBuilder setSheetLayoutPadding(int left, int top, int right, int bottom) {
        mParentLeft = left;
        mParentTop = top;
        mParentRight = right;
        mParentBottom = bottom;
        return this;
    }

    /**
     * 设置背景
     */
    public BottomSheetDialogBuilder setBottomSheetDrawable(Drawable bottomSheetDrawable) {
        mBottomSheetDrawable = bottomSheetDrawable;
        return this;
    }

    public BottomSheetDialogBuilder setClose(boolean isClose) {
        mIsClose = isClose;
        return this;
    }

    public BottomSheetDialogBuilder setBottomSheetViewBackground(Drawable drawable) {
        mBottomSheetViewBackground = drawable;
        return this;
    }

    /**
     * 展示
     */
    public BottomSheetDialog show() {
        // For any other type nothing is applied, and the stored dialog is returned as is.
        if (mDialogType == DIALOG_TYPE_BOTTOM_SHEET_DIALOG) {
            if (mBottomSheetDialog == null) {
                return null;
            }

            // mActivity must be non-null here; it supplies the configuration, the navigation-bar
            // checks, the view and the default drawable.
            Configuration configuration = mActivity.getResources().getConfiguration();

            // In portrait on devices with a navigation bar, the window's y offset is set to the
            // bar height; in landscape the default offset is kept.
            if (NavigationBarUtils.checkDeviceHasNavigationBar(mActivity) && Configuration.ORIENTATION_PORTRAIT == configuration.orientation) {
                WindowManager.LayoutParams params = mBottomSheetDialog.getWindow().getAttributes();
                params.y = NavigationBarUtils.getNavigationBarHeight(mActivity);
                mBottomSheetDialog.getWindow().setAttributes(params);
            }

            mBottomSheetDialog.setCancelable(mCancelable);
            mBottomSheetDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);

            // A new view is created on every show() and replaces the dialog's content, so an
            // earlier view is dropped.
            mBottomSheetView = new BottomSheetView(mActivity,mIsShare);
            mBottomSheetDialog.setContentView(mBottomSheetView);

            mBottomSheetView.setBottomSheetCallBack(mBottomSheetCallBack);

            mBottomSheetView.setTitleText(mTitleText);

            mBottomSheetView.setContentView(mView);

            mBottomSheetView.setCloseBtn(mIsClose);

            // If no background is given, the BottomSheetView keeps its own.
            if (mBottomSheetViewBackground != null) {
                mBottomSheetView.setBottomSheetViewBackground(mBottomSheetViewBackground);
            }

            // 内容自定义样式 如果是分享 不需要 内边距layout的修改
            if (!mIsShare) {
                // With setShare(true), values from setContentViewMargins and setSheetLayoutPadding
                // are never applied.
                mBottomSheetView.setContentViewMargins(mLeft, mTop, mRight, mBottom);
                mBottomSheetView.setSheetLayoutPadding(mParentLeft, mParentTop, mParentRight, mParentBottom);
            }

            // 底部sheet 样式
            Drawable drawable = (mBottomSheetDrawable == null) ? mActivity.getResources()
                    .getDrawable(R.drawable.common_ui_dialog_bottom_sheet_shape_t_round) : mBottomSheetDrawable;

            // design_bottom_sheet is the Material library's container for the sheet content. The
            // drawable, by default common_ui_dialog_bottom_sheet_shape_t_round, is set on it
            // rather than on BottomSheetView, so it backs the whole container.
            View bottomSheet = mBottomSheetDialog.getWindow()
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheet.setBackgroundDrawable(drawable);

            // Calling show() again while visible rebuilds the content without showing the dialog a
            // second time.
            if (!mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.show();
            }
        }

        // Returned even when nothing was applied, and may be null.
        return mBottomSheetDialog;
    }
}
