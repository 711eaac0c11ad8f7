/*
 * Creates dialog builders on top of the base DialogUtil. The bottom-sheet and slide-list factories
 * create a new sheet dialog sized from the arguments, store it in mBottomSheetDialog and hand it
 * to the builder. dismissSheetDialog and dismissViewDialog then close whichever sheet was created
 * last. Sizes of 0 or less, or left out, fall back to mMaxSize.
 */
package com.syronix.design.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.design.widget.CustomEditBottomSheetDialog;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class DialogUtil extends com.baidu.homework.common.ui.dialog.DialogUtil {

    /**
     * sheetdialog 底部对话框
     */
    public OperationDialogBuilder operationDialog(Activity activity) {
        return new OperationDialogBuilder(this, activity, 5);
    }

    /**
     * 用户头像dialog
     */
    public HeadImageDialogBuilder headImageDialog(Activity activity) {
        return new HeadImageDialogBuilder(this, activity, 6);
    }


    /**
     * 底部弹起包含多个列表item的dialog
     */
    public BottomSheetDialogBuilder bottomSheetDialog(Activity activity) {
        // In the one-argument form, mMaxSize is used for both the width and the maximum height.
        int maxHeight = mMaxSize;
        return bottomSheetDialog(activity, maxHeight, maxHeight);
    }

    /**
     * 底部弹起包含多个列表item的dialog
     */
    public BottomSheetDialogBuilder bottomSheetDialog(Activity activity, int width, int maxHeight) {
        // E.g. width 0 becomes mMaxSize, while 800 is kept.
        int w = ( width <= 0 ) ? mMaxSize : width;
        int h = ( maxHeight <= 0 ) ? mMaxSize : maxHeight;
        // Replaces the stored dialog without dismissing an earlier one, so only the newest can be
        // closed through dismissSheetDialog.
        mBottomSheetDialog = new CustomHeightBottomSheetDialog(activity, w, h);
        return new BottomSheetDialogBuilder(activity, mBottomSheetDialog, BottomSheetDialogBuilder.DIALOG_TYPE_BOTTOM_SHEET_DIALOG);
    }

    /**
     * 底部弹起包含多个列表item的dialog 可以设置 键盘弹起布局高度
     */
    public BottomSheetDialogBuilder bottomSheetDialog(Activity activity, int width) {
        int maxHeight = mMaxSize;
        // mMaxSize is passed as both maxWidth and maxHeight; width goes through unchanged.
        return bottomSheetDialog(activity, width, maxHeight, maxHeight);
    }

    /**
     * 底部弹起包含多个列表item的dialog 可以设置 键盘弹起布局高度
     */
    public BottomSheetDialogBuilder bottomSheetDialog(Activity activity, int width, int maxWidth, int maxHeight) {
        int w = ( maxWidth <= 0 ) ? mMaxSize : maxWidth;
        int h = ( maxHeight <= 0 ) ? mMaxSize : maxHeight;
        // width is passed as given, while maxWidth and maxHeight have already been defaulted.
        mBottomSheetDialog = new CustomEditBottomSheetDialog(activity, width, w, h);
        return new BottomSheetDialogBuilder(activity, mBottomSheetDialog, BottomSheetDialogBuilder.DIALOG_TYPE_BOTTOM_SHEET_DIALOG);
    }


    /**
     * 平行列表  单列 数据源 一致
     */
    public SlideListDialogBuilder slideListVerticalDialog(Activity activity) {
        int maxHeight = mMaxSize;
        return slideListVerticalDialog(activity, maxHeight, maxHeight);
    }

    /**
     * 平行列表  单列 数据源 一致
     */
    public SlideListDialogBuilder slideListVerticalDialog(Activity activity, int maxWidth, int maxHeight) {
        int w = ( maxWidth <= 0 ) ? mMaxSize : maxWidth;
        int h = ( maxHeight <= 0 ) ? mMaxSize : maxHeight;
        mBottomSheetDialog = new CustomHeightBottomSheetDialog(activity, w, h);
        return new SlideListDialogBuilder(activity, mBottomSheetDialog, BaseSlideBuilder.DIALOG_TYPE_SLIDE_LIST_VERTICAL_DIALOG);
    }


    /**
     * 平行列表  自定义 数据源 不一致
     */
    public SlideCustomListDialogBuilder slideCustomListDialog(Activity activity) {
        int maxHeight = mMaxSize;
        return slideCustomListDialog(activity, maxHeight, maxHeight);
    }

    /**
     * 平行列表  自定义 数据源 不一致
     */
    public SlideCustomListDialogBuilder slideCustomListDialog(Activity activity, int maxWidth, int maxHeight) {
        int w = ( maxWidth <= 0 ) ? mMaxSize : maxWidth;
        int h = ( maxHeight <= 0 ) ? mMaxSize : maxHeight;
        mBottomSheetDialog = new CustomHeightBottomSheetDialog(activity, w, h);
        return new SlideCustomListDialogBuilder(activity, mBottomSheetDialog, BaseSlideBuilder.DIALOG_TYPE_SLIDE_LIST_HORIZONTAL_DIALOG);
    }

    public SlideBottomViewBuilder slideBottomView(Activity activity) {
        // No sheet dialog is created or stored here, so dismissSheetDialog does not affect this
        // builder.
        return new SlideBottomViewBuilder(activity, SlideBottomViewBuilder.DIALOG_TYPE_SLIDE_BOTTOM_DIALOG);
    }

    /**
     * 自定义视图归类
     */
    @Override
    public void dismissViewDialog() {
        // One call closes the base class's dialog and the current sheet dialog.
        super.dismissViewDialog();

        dismissSheetDialog();
    }

    /**
     * 保存当前的底部dialog实例
     */
    private CustomHeightBottomSheetDialog mBottomSheetDialog;

    /**
     * Computed when the instance is built, because field initializers run before the constructor
     * body wherever they appear in the class. E.g. with a 2000px screen and 48dp equal to 144px,
     * it is 1856.
     */
    private int mMaxSize = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(48);

    /**
     * dialog销毁
     */
    public void dismissSheetDialog() {
        // The reference is cleared even when the dialog is not showing, so later calls do nothing
        // until a factory creates a new one.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog = null;
    }
}
