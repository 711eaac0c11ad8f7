package com.syronix.design.dialog.template.listener;

/**
 * The operation dialog: a tap on the image or on the close button.
 */
public interface OperationCallBack {
    void onImageClick();

    void onCloseClick();
}
