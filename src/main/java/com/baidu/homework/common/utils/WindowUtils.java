package com.baidu.homework.common.utils;

import android.app.Activity;
import android.graphics.Point;

public class WindowUtils {

    /**
     * The size of the activity's display, in pixels.
     */
    public static Point getDisplay(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
