package com.syronix.xiaolushizi.util;

import android.app.Activity;

import com.syronix.utils.ActivityUtils;

/**
 * Whether an activity can still show dialogs: not finishing nor destroyed.
 */
public class ActivityValidCheckUtil {

    public static boolean isValidActivity(Activity activity) {
        return !ActivityUtils.isDestroyed(activity);
    }
}
