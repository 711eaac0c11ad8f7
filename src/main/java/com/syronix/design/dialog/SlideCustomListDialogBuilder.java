/*
 * Fills and shows a Material bottom sheet dialog with a SlideCustomListView for the horizontal
 * list type. It uses state held by BaseSlideBuilder: the dialog, activity, type, cancel flags,
 * item list and optional background. show() applies the cancel flags and builds a new list view
 * with the title, confirm text, callback and items. It then sets that view as the dialog content,
 * paints the sheet container and shows the dialog if it is hidden.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronix.design.R;
import com.syronix.design.dialog.template.SlideCustomListView;
import com.syronix.design.dialog.template.listener.ISlideCustomCallBack;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

/**
 * 自定义列表的 bottomsheet dialog
 */

public class SlideCustomListDialogBuilder extends BaseSlideBuilder<SlideCustomListDialogBuilder> {

    private String mTitleText;
    private ISlideCustomCallBack mSlideCustomCallBack;
    private SlideCustomListView mSlideCustomListView;
    private String mConfirmText;

    public SlideCustomListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog bottomSheetDialog, int dialogType) {
        super(activity, bottomSheetDialog, dialogType);
    }


    public SlideCustomListDialogBuilder setTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }

    public SlideCustomListDialogBuilder setSlideCustomCallBack(ISlideCustomCallBack iSlideCustomCallBack) {
        this.mSlideCustomCallBack = iSlideCustomCallBack;
        return this;
    }

    public SlideCustomListDialogBuilder setConfirmText(String confirmText) {
        this.mConfirmText = confirmText;
        return this;
    }


    @Override
    public BottomSheetDialog show() {

        switch (mDialogType) {
            // Only dialog type DIALOG_TYPE_SLIDE_LIST_HORIZONTAL_DIALOG is configured.
            // Other types return the dialog untouched.
            case DIALOG_TYPE_SLIDE_LIST_HORIZONTAL_DIALOG:


                if (mBottomSheetDialog == null) {
                    return null;
                }

                mBottomSheetDialog.setCancelable(mCancelable);
                mBottomSheetDialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
                mSlideCustomListView = new SlideCustomListView(mActivity);
                mSlideCustomListView.setTitleText(mTitleText);
                mSlideCustomListView.setConfirmText(mConfirmText);
                // The view becomes the dialog content before the callback and items are attached.
                // addItems receives the inherited list as it stands at this call.
                mBottomSheetDialog.setContentView(mSlideCustomListView);
                mSlideCustomListView.setSlideCustomCallBack(mSlideCustomCallBack);
                mSlideCustomListView.setConfirmText(mConfirmText);
                mSlideCustomListView.addItems(mBeanList);


                // A background set on the builder is used as is; when it is null, the rounded-top
                // shape drawable from resources is used instead.
                Drawable background = mBottomSheetDrawable;
                if (background == null) {
                    background = mActivity.getResources().getDrawable(R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
                }

                // The background goes on Material's design_bottom_sheet container inside the
                // dialog window rather than on the list view, so the shape frames the whole sheet.
                mBottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(background);


                // Calling show() on a dialog that is already visible replaces its content without
                // showing it a second time.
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
