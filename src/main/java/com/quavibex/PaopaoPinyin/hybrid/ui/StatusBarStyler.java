/*
 * Sets status-bar window flags for an activity. Non-full-screen mode shows a white, light-mode
 * status bar and forces non-full-screen. Full-screen mode hides the status bar, except on notch
 * screens when screenMode is 1.
 */
package com.quavibex.PaopaoPinyin.hybrid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import com.baidu.homework.common.utils.StatusBarHelper;
import com.dradenor.utils.NotchScreenUtils;

/**
 * 状态栏样式
 */
public class StatusBarStyler {
    /**
     * 设置状态栏样式
     */
    public static void applyStatusBarStyle(Activity activity, int screenMode, boolean isFullScreen) {
        if (!isFullScreen) {
            StatusBarHelper.setStatusBarColor(activity, Color.WHITE);
            StatusBarHelper.setStatusBarLightMode(activity);
            // FLAG_FORCE_NOT_FULLSCREEN takes precedence over FLAG_FULLSCREEN, so each branch
            // clears the opposing flag before setting its own.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            if (NotchScreenUtils.hasNotchScreen(activity)) {
                // With screenMode 1 on a notch screen nothing is changed, so the window keeps
                // whatever flags it already has.
                if (screenMode != 1) {
                    //刘海屏，screenMode不为1时隐藏状态栏
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                //非刘海屏，隐藏状态栏
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
