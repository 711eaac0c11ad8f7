package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;

/**
 * Settings shared by every dialog builder. T is the concrete builder, so the setters chain
 * without casts. The dialog types of DialogUtil's builders must stay distinct.
 */
public class BaseDialogBuilder<T extends BaseDialogBuilder> {

    protected DialogUtil dialogUtil;
    protected Activity mActivity;
    protected int dialogType;
    protected BaseDialogModifier modifier;
    protected boolean cancelable = true;
    protected boolean isCanceledOnTouchOutside = true;
    protected int width;
    protected int height;

    public BaseDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        this.dialogUtil = dialogUtil;
        this.mActivity = activity;
        this.dialogType = dialogType;
    }

    public T cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public T canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    public T modifier(BaseDialogModifier modifier) {
        this.modifier = modifier;
        return (T) this;
    }

    public T width(int width) {
        this.width = width;
        return (T) this;
    }

    public T height(int height) {
        this.height = height;
        return (T) this;
    }

    /**
     * The base shows nothing; each dialog type's builder shows its own dialog.
     */
    public AlertDialog show() {
        return null;
    }
}
