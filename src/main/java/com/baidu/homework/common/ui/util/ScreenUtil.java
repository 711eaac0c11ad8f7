package com.baidu.homework.common.ui.util;

import android.content.Context;

/**
 * The common UI name of the app's screen helpers (getScreenHeight, dp2px, ...).
 */
public class ScreenUtil extends com.syronix.xiaolushizi.util.ScreenUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
