/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container II, issue 8); then this file goes and the owner's copy is built.
 */
package com.quavibex.PaopaoPinyin.hybrid.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class AppContext {
    private static Context sAppContext;
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }
}
