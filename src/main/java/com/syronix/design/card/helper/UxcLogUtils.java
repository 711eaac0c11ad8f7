package com.syronix.design.card.helper;

import android.util.Log;

/**
 * Debug logs of the card helpers.
 */
public class UxcLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
