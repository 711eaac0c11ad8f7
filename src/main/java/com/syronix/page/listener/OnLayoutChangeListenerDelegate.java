package com.syronix.page.listener;

import android.view.View;

/**
 * Layout change listener of a page whose layout does not grow with the keyboard: it does nothing.
 */
public class OnLayoutChangeListenerDelegate implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
