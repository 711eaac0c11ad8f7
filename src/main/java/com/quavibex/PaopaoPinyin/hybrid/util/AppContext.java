package com.quavibex.PaopaoPinyin.hybrid.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import com.baidu.homework.base.InitApplication;

/**
 * The app's context for the web container.
 */
public class AppContext {
    private static Context sContext;
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The context given to init(), else the application.
     */
    public static Context getAppContext() {
        return sContext != null ? sContext : InitApplication.getApplication();
    }

    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }

    /** The last resumed activity, while it lives. */
    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }
}
