package com.syronix.pinyin;

import android.app.Activity;
import android.util.Log;

/**
 * Starts the performance monitor once; later calls do nothing.
 */
public class ApmUtil {
    private static boolean sInited;

    public static synchronized void init(Activity activity) {
        if (sInited) {
            return;
        }
        sInited = true;
        Log.i("ApmUtil", "apm init on " + activity);
    }
}
