package com.syronix.export;

import android.app.Application;

import com.baidu.homework.base.InitApplication;

/**
 * The app facts that the container reads; they hold before HybridManager is set up.
 */
public class HybridCommon {

    public static Application getApplication() {
        return InitApplication.getApplication();
    }

    public static String getChannel() {
        return InitApplication.getChannel();
    }

    public static boolean isQaOrDebug() {
        return InitApplication.isQaOrDebug();
    }
}
