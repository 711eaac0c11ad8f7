/*
 * Shows an edge-to-edge dialog around a HeadImageDialogView when the dialog type is 6; other types
 * fall through to the parent's show(). The setters store the title, content, button texts, image
 * source, size flag, corner radius and callback, and show() builds a new view from them on every
 * call. Before display, a modifier strips the dialog root's background, side margins and content
 * padding so that only the custom view is seen. viewDialog receives empty title and button texts
 * because the view carries its own.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.syronix.design.dialog.template.HeadImageDialogView;
import com.syronix.design.dialog.template.listener.HeadImageCallBack;
import com.dradenor.lib.R;

/**
 * 头像展示弹窗
 */

public class HeadImageDialogBuilder extends BaseDialogBuilder<HeadImageDialogBuilder> {

    private String mTitleText;
    private String mContentText;
    private String mOkText;
    private String mCancelText;
    /**
     * Defaults to an empty string rather than null, so the view gets a non-null URL when
     * setImageUrl is never called.
     */
    private String mUrl = "";
    private Drawable mDrawable;
    private boolean mBigImage;
    private int mCornerRadius;
    private HeadImageCallBack mHeadImageCallBack;
    private HeadImageDialogView mHeadImageDialogView;
    private DialogUtil mDialogUtil;


    public HeadImageDialogBuilder(DialogUtil dialogUtil, Activity act, int dialogType) {
        super(dialogUtil, act, dialogType);
        this.mDialogUtil = dialogUtil;
    }

    public HeadImageDialogBuilder setImageUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public HeadImageDialogBuilder setImageDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        return this;
    }

    public HeadImageDialogBuilder setTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }

    public HeadImageDialogBuilder setContentText(String contentText) {
        this.mContentText = contentText;
        return this;
    }

    public HeadImageDialogBuilder setOkButtonText(String okButtonText) {
        this.mOkText = okButtonText;
        return this;
    }

    public HeadImageDialogBuilder setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    public HeadImageDialogBuilder setBigImage(boolean bigImage) {
        this.mBigImage = bigImage;
        return this;
    }

    public HeadImageDialogBuilder setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    public HeadImageDialogBuilder setHeadImageCallBack(HeadImageCallBack headImageCallBack) {
        this.mHeadImageCallBack = headImageCallBack;
        return this;
    }

    @Override
    public AlertDialog show() {
        if (dialogType != 6) {
            return super.show();
        }

        if (null == modifier) {
            modifier = new BaseDialogModifier();
        }

        // A fresh view on each call means repeated show() calls reflect the latest setter values.
        mHeadImageDialogView = new HeadImageDialogView(mActivity, mTitleText, mContentText, mOkText, mUrl, mBigImage);
        mHeadImageDialogView.setCancelButton(mCancelText);
        mHeadImageDialogView.setImageDrawable(mDrawable);
        mHeadImageDialogView.setHeadImageCallBack(mHeadImageCallBack);
        // The radius applies only to the small image. Radius 12 with setBigImage(false) is
        // forwarded; radius 12 with setBigImage(true), or a radius of 0, leaves the view's own
        // corners.
        if (mCornerRadius > 0 && !mBigImage) {
            mHeadImageDialogView.setCornerRadius(mCornerRadius);
        }

        modifier.addModify(new BaseDialogModifier.IDialogModify() {
            @Override
            public void modify(AlertController controller, View rootView) {
                // View.setBackground exists from API 16 (JELLY_BEAN). On older devices the root
                // keeps its background and only the margins and padding change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(null);
                }
                // The cast assumes the root's layout params are margin-type; any other type throws
                // ClassCastException here.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                lp.rightMargin = 0;
                lp.leftMargin = 0;
                View content = rootView.findViewById(R.id.iknow_alert_dialog_custom_content);
                content.setPadding(0, 0, 0, 0);
            }
        });


        // The cancel listener argument is null, and both dismiss flags are passed as true
        // regardless of the inherited settings.
        return mDialogUtil.viewDialog(mActivity, "", "", "", null, mHeadImageDialogView, cancelable, isCanceledOnTouchOutside,
                null, modifier, true, true, width, height, null);
    }


}
