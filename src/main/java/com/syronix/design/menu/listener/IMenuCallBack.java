package com.syronix.design.menu.listener;

import android.view.View;

public interface IMenuCallBack {
    void dismiss();

    /**
     * type is the group of the item (0 when the menu has no groups), position its place in it.
     */
    void onItemClick(View view, int type, int position);
}
