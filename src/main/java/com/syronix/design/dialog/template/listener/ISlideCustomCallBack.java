package com.syronix.design.dialog.template.listener;

/**
 * The custom slide list: an item tap or the confirm button.
 */
public interface ISlideCustomCallBack {
    void onItemClick(int position);

    void onConfirmClick();
}
