package com.syronix.design.dialog.template.listener;

/**
 * The bottom sheet's close button.
 */
public interface BottomSheetCallBack {
    void onClose();
}
