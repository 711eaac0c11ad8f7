package com.syronix.design.widget;

import android.widget.PopupWindow;

/**
 * The menus' plain popup window.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }
}
