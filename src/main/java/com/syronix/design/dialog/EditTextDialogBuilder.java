/*
 * Shows a dialog built around an editable text view for dialog type 4 and hands every other type
 * to the parent's show(). The setters only store values. show() creates an EditTextDialogView on
 * its first call and reuses it afterwards, passing it with the inherited title, buttons, cancel
 * settings, modifier and size to the dialog util's viewDialog. Content text and hint therefore
 * take effect only if they are set before the first show().
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.dialog.ExtendDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.listener.StandardCallBack;
import com.syronix.design.dialog.template.EditTextDialogView;

/**
 * 带编辑框的Dialog
 */

public class EditTextDialogBuilder extends ExtendDialogBuilder<EditTextDialogBuilder> {


    private String mContentText;
    private String mEditHint;
    private StandardCallBack mStandardCallBack;
    /**
     * Label for a third, middle button; it stays null unless setNeutralButton is called and is
     * passed to viewDialog as is.
     */
    protected CharSequence mNeutralButton;
    private EditTextDialogView mEditTextDialogView;
    /**
     * Kept from the constructor so show() can call viewDialog directly with the full argument
     * list, including the neutral label and the custom view.
     */
    private com.baidu.homework.common.ui.dialog.DialogUtil mDialogUtil;


    public EditTextDialogBuilder(com.baidu.homework.common.ui.dialog.DialogUtil dialogUtil, Activity act, int dialogType) {
        super(dialogUtil, act, dialogType);
        this.mDialogUtil = dialogUtil;
    }

    public EditTextDialogBuilder setContentText(String contentText) {
        this.mContentText = contentText;
        return this;
    }

    public EditTextDialogBuilder setEditHint(String editHint) {
        this.mEditHint = editHint;
        return this;
    }

    public EditTextDialogBuilder setStandardCallBack(StandardCallBack standardCallBack) {
        this.mStandardCallBack = standardCallBack;
        return this;
    }

    public EditTextDialogBuilder setNeutralButton(CharSequence neutralButtonText) {
        this.mNeutralButton = neutralButtonText;
        return this;
    }


    @Override
    public AlertDialog show() {
        if (dialogType != 4) {
            return super.show();
        }

        // Creating the modifier only when none exists keeps any modifier the caller has already
        // set, and gives addModify below a target.
        if (null == modifier) {
            modifier = new BaseDialogModifier();
        }

        modifier.addModify(new BaseDialogModifier.IDialogModify() {
            @Override
            public void modify(AlertController controller, View root) {
                modifier.addModify(new BaseDialogModifier.IDialogModify() {
                    @Override
                    public void modify(AlertController controller, View root) {

                    }
                });
            }
        });

        if (mEditTextDialogView == null) {
            mEditTextDialogView = new EditTextDialogView(mActivity, mContentText, mEditHint);
        }

        return mDialogUtil.viewDialog(mActivity, title, leftButton,
                rightButton,
                mNeutralButton,
                mStandardCallBack,
                mEditTextDialogView,
                cancelable,
                isCanceledOnTouchOutside,
                mOnCancelListener,
                modifier, dismissWhenLeftBtnClick,
                dismissWhenRightBtnClick, width, height,null);
    }


}
