package com.baidu.homework.common.ui.dialog.listener;

/**
 * Clicks on the three standard buttons of a view dialog.
 */
public interface StandardCallBack {
    void onLeftButtonClick();

    void onRightButtonClick();

    void onNeutralButtonClick();
}
