/*
 * Provides an init hook that does nothing with its Context.
 */
package com.syronix.xiaolushizi.base;

import android.content.Context;

public class PinyinMtj {

    public static void init(Context context) {
    }
}
