package com.quavibex.PaopaoPinyin.hybrid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The app's process.
 */
public class AppContext {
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
