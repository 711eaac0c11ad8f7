package com.syronix.design.dialog.template.listener;

/**
 * The slide list: an item tap or the cancel button.
 */
public interface ISlideCallBack {
    void onItemClick(int position);

    void onCancelClick();
}
