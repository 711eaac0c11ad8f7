package com.quavibex.PaopaoPinyin.hybrid.util;

import android.content.Context;

import com.baidu.homework.base.InitApplication;

/**
 * The app's context for the web container.
 */
public class AppContext {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The context given to init(), else the application.
     */
    public static Context getAppContext() {
        return sContext != null ? sContext : InitApplication.getApplication();
    }
}
