/*
 * Reads the screen's width and height in pixels from the context's display metrics.
 */
package com.syronix.rlog.logger;

import android.content.Context;

class ScreenUtil {
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
