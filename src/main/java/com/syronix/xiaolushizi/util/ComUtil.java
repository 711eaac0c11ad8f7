/*
 * Reports the app's first launch exactly once using a private preferences flag, and asks the
 * package manager whether a named package is installed.
 */
package com.syronix.xiaolushizi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class ComUtil {
    public static boolean isFirstStart(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("NB_FIRST_START",
                Context.MODE_PRIVATE);
        // The flag defaults to true, so the first call sees true, writes false synchronously with
        // commit, and returns true; every later call returns false.
        if (Boolean.valueOf(preferences.getBoolean("FIRST_START", true))) {
            preferences.edit().putBoolean("FIRST_START", false).commit();
            return true;
        }
        return false;
    }

    /**
     * 检测应用是否安装
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        if (packagename == null || packagename.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Any exception from the lookup leaves packageInfo null, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }
        return packageInfo != null ? true : false;
    }
}
