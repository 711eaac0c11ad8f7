package com.syronix.design.utils;

import android.app.Activity;

import com.syronix.xiaolushizi.util.ScreenUtil;

/**
 * Navigation bar checks for the bottom sheets; the screen helpers answer for the top activity.
 */
public class NavigationBarUtils {

    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        return ScreenUtil.isNavigationBarShow();
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ScreenUtil.getNavigationBarHeight();
    }
}
