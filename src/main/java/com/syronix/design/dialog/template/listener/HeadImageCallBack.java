package com.syronix.design.dialog.template.listener;

/**
 * The head image dialog's two buttons.
 */
public interface HeadImageCallBack {
    void onOkClick();

    void onCancelClick();
}
