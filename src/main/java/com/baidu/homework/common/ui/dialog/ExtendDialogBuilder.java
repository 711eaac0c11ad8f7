/*
 * Adds the fields a titled, two-button dialog needs: a title, left and right button texts, a
 * cancel listener, and whether each button closes the dialog. Like the base builder, each setter
 * stores its value and returns this cast to T, so the subclass's own setters can follow in the
 * same chain.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A builder with the standard title, left and right buttons and a cancel listener.
 */
public class ExtendDialogBuilder<T extends ExtendDialogBuilder> extends BaseDialogBuilder<T> {

    protected CharSequence title;
    protected CharSequence leftButton;
    protected CharSequence rightButton;
    protected DialogInterface.OnCancelListener mOnCancelListener;
    /**
     * Both default to true, so a click closes the dialog unless a caller turns this off.
     */
    protected boolean dismissWhenLeftBtnClick = true;
    protected boolean dismissWhenRightBtnClick = true;

    public ExtendDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }

    /**
     * An empty or null title makes AlertController hide the title view.
     */
    public T title(CharSequence title) {
        this.title = title;
        return (T) this;
    }

    /**
     * An empty or null text hides that button. If both texts and the neutral text are empty, the
     * whole button panel is hidden.
     */
    public T leftButton(CharSequence leftButton) {
        this.leftButton = leftButton;
        return (T) this;
    }

    public T rightButton(CharSequence rightButton) {
        this.rightButton = rightButton;
        return (T) this;
    }

    /**
     * This is handed to Dialog.setOnCancelListener in showDialog, so it runs on a cancel, such as
     * a touch outside when that is allowed.
     */
    public T cancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.mOnCancelListener = cancelListener;
        return (T) this;
    }

    public T dismissWhenLeftBtnClick(boolean dismiss) {
        this.dismissWhenLeftBtnClick = dismiss;
        return (T) this;
    }

    public T dismissWhenRightBtnClick(boolean dismiss) {
        this.dismissWhenRightBtnClick = dismiss;
        return (T) this;
    }
}
