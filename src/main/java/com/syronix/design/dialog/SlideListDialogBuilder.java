/*
 * Fills and shows a Material bottom sheet dialog with a SlideBottomListView for the vertical list
 * type. It relies on BaseSlideBuilder for the dialog, activity, type, cancel flags, item list and
 * background. Each show() builds a new list view with the cancel text, callback and items, makes
 * it the dialog content, and shows the dialog if it is hidden.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronix.design.R;
import com.syronix.design.dialog.template.SlideBottomListView;
import com.syronix.design.dialog.template.listener.ISlideCallBack;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

/**
 * slide to bottom sheet
 */

public class SlideListDialogBuilder extends BaseSlideBuilder<SlideListDialogBuilder> {

    private ISlideCallBack mISlideCallBack;
    private SlideBottomListView mSlideBottomListView;
    private String mCancelText;


    public SlideListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog bottomSheetDialog, int dialogType) {
        super(activity, bottomSheetDialog, dialogType);
    }


    public SlideListDialogBuilder setISlideCallBack(ISlideCallBack iSlideCallBack) {
        this.mISlideCallBack = iSlideCallBack;
        return this;
    }

    public SlideListDialogBuilder setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    @Override
    public BottomSheetDialog show() {

        switch (mDialogType) {
            // Only dialog type DIALOG_TYPE_SLIDE_LIST_VERTICAL_DIALOG is configured.
            // Other types return the dialog untouched.
            case DIALOG_TYPE_SLIDE_LIST_VERTICAL_DIALOG:
                if (mBottomSheetDialog == null) {
                    return null;
                }

                // The cancel flags are applied on every show(), so a reused dialog picks up any
                // changed settings.
                mBottomSheetDialog.setCancelable(mCancelable);
                mBottomSheetDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
                mSlideBottomListView = new SlideBottomListView(mActivity);
                mSlideBottomListView.setCancle(mCancelText);
                mBottomSheetDialog.setContentView(mSlideBottomListView);
                mSlideBottomListView.setSlideCallBack(mISlideCallBack);
                mSlideBottomListView.setCancle(mCancelText);
                mSlideBottomListView.addItems(mBeanList);

                // Uses the builder's background when set and otherwise the rounded-top shape.
                // Either one is applied to Material's design_bottom_sheet container, found through
                // the dialog window.
                Drawable background = mBottomSheetDrawable;
                if (background == null) {
                    background = mActivity.getResources().getDrawable(R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
                }

                mBottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(background);

                // The visibility check lets show() be called again on an open dialog to swap in a
                // new list view without showing it again.
                if (!mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.show();
                }

                break;
            default:
                break;
        }

        return mBottomSheetDialog;
    }

}
