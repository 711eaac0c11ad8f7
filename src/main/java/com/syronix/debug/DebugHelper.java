/*
 * Static helpers for the debug screen: one starts DebugActivity with a slide animation, and one
 * reports whether the app's own package has FLAG_DEBUGGABLE set.
 */
package com.syronix.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.R;
import com.syronix.xiaolushizi.base.BaseApplication;

public class DebugHelper {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DebugHelper() {

    }

    public static void openPage(Activity activity) {
        // A null activity is ignored without an error.
        if (activity != null) {
            Intent intent = new Intent(activity,
                    DebugActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.common_activity_slide_in_left,
                    R.anim.common_activity_slide_out_right);
        }
    }

    public static boolean isDebugBuild() {
        boolean debuggable = false;

        Context context = BaseApplication.getApplication();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // This is a bitmask test on the manifest flags; a NameNotFoundException leaves the
            // result false.
            debuggable = (0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return debuggable;
    }
}
