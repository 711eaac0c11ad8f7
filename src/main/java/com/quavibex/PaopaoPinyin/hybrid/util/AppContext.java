package com.quavibex.PaopaoPinyin.hybrid.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.baidu.homework.base.InitApplication;

import java.lang.ref.WeakReference;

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

    /**
     * True in the process named after the package, the one the app's components run in by default.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
