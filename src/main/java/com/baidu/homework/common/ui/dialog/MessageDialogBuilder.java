/*
 * Builds a message dialog: it collects a message and a ButtonClickListener on top of the shared
 * settings, then shows through DialogUtil.showDialog. The setters return this for chaining, and
 * show passes every collected field in one call.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;

/**
 * A message dialog: title, message and two buttons reported to a ButtonClickListener.
 */
public class MessageDialogBuilder extends ExtendDialogBuilder<MessageDialogBuilder> {

    private CharSequence message;
    private DialogUtil.ButtonClickListener clickListener;

    public MessageDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }

    public MessageDialogBuilder message(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder clickListener(DialogUtil.ButtonClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public AlertDialog show() {
        // A builder made with a type other than DIALOG_TYPE_MESSAGE falls to the base show, which
        // returns null and shows nothing.
        if (dialogType != DialogUtil.DIALOG_TYPE_MESSAGE) {
            return super.show();
        }
        // Passes no custom view, no neutral text, no StandardCallBack, theme 0 (the default
        // style), a framed background and no dismiss listener.
        return dialogUtil.showDialog(mActivity, title, message, null, leftButton, rightButton, null,
                clickListener, null, cancelable, isCanceledOnTouchOutside, mOnCancelListener, modifier,
                dismissWhenLeftBtnClick, dismissWhenRightBtnClick, width, height, 0, false, null);
    }
}
