package com.syronix.design.menu.listener;

import android.view.View;

/**
 * Lets the caller restyle each item view of a grid menu after it is bound.
 */
public interface IBindViewCallBack {
    void onBindView(View itemView, IItemData data, int position);
}
