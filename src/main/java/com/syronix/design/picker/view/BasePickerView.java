package com.syronix.design.picker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.design.picker.configure.PickerOptions;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

/**
 * The frame of every picker. As a dialog it is a bottom sheet (isCategory) or a centred dialog;
 * otherwise it is laid over the activity's content (or the given decor view) on a dim layer.
 * Subclasses inflate into contentContainer.
 */
public class BasePickerView {

    protected Context context;
    protected PickerOptions mPickerOptions;
    protected ViewGroup contentContainer;
    protected View clickView;

    private ViewGroup rootView;
    private Dialog mDialog;
    private boolean mDialogCancelable = true;
    private boolean mShowing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * The dialog form may be cancelled (back key) when the options allow it.
     */
    protected void setDialogOutSideCancelable() {
        mDialogCancelable = mPickerOptions.cancelable;
    }

    protected void initViews() {
        if (isDialog()) {
            contentContainer = new FrameLayout(context);
            if (mPickerOptions.isCategory) {
                mDialog = new CustomHeightBottomSheetDialog(context, mPickerOptions.dialogPeekHeight, mPickerOptions.dialogMaxHeight);
            } else {
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            }
            mDialog.setContentView(contentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCancelable(mDialogCancelable);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mShowing = false;
                }
            });
        } else {
            ViewGroup decor = mPickerOptions.decorView;
            if (decor == null && context instanceof Activity) {
                decor = ((Activity) context).findViewById(android.R.id.content);
            }
            mPickerOptions.decorView = decor;
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(mPickerOptions.outSideColor);
            contentContainer = new FrameLayout(context);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            contentContainer.setClickable(true);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * A tap outside the picker closes it when cancelable.
     */
    public void setOutSideCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancelable);
        } else if (rootView != null) {
            rootView.setOnClickListener(!cancelable ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rootView.setClickable(true);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        mShowing = true;
        if (mDialog != null) {
            mDialog.show();
        } else if (mPickerOptions.decorView != null) {
            mPickerOptions.decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mShowing;
    }

    /**
     * Closes the picker; a picker that is not showing is left alone.
     */
    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } else if (mShowing && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        mShowing = false;
    }

    public boolean isDialog() {
        return false;
    }
}
