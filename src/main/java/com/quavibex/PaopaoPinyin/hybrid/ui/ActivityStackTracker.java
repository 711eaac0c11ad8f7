/*
 * Lifecycle callbacks that keep a static, creation-ordered list of weak references to activities,
 * record the resumed activity in AppContext, and log each callback. An activity is appended when
 * created and removed when destroyed, and at that point two log managers are also asked to upload
 * at once. The static queries read the second-to-last entry, which is the activity created just
 * before the newest one still listed, to check its requested orientation or its type.
 */
package com.quavibex.PaopaoPinyin.hybrid.ui;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.syronix.player.PinyinUnityActivity;
import com.dradenor.fmp.sdk.ZLog;
import com.dradenor.fmp.sdk.ZLogManager;
import com.dradenor.fmp.sdk.ZLogTrackManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public final class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {

    private static final String logTag = "a";

    /**
     * Static, so it is shared by every instance of this class. The weak references keep the list
     * from holding activities in memory.
     */
    private static final LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName()
                + "], savedInstanceState = [" + savedInstanceState + "]");

        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName() + "]");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext.setCurrentActivity(activity);

        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName() + "]");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName() + "]");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName() + "]");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName()
                + "], outState = [" + outState + "]");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ZLog.d(logTag, "activityName = [" + activity.getClass().getCanonicalName() + "]");

        ZLogManager.INSTANCE.uploadAtOnce();
        ZLogTrackManager.INSTANCE.uploadAtOnce();

        removeActivity(activity);
    }

    private void pushActivity(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }

    private void removeActivity(Activity activity) {
        if (activityStack.isEmpty()) {
            return;
        }

        // Removes only the first entry whose referent is this same instance, compared by identity.
        // Entries whose activity was already collected return null and are not matched here.
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();

        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();

            if (weakReference.get() == activity) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Example: with entries [A, B], size 2 gives index 0, so A is checked. With one entry, or with
     * a collected referent, the result is false. The check reads the requested orientation, so
     * only an explicit portrait request counts.
     */
    public static boolean isPreviousActivityPortrait() {
        if (activityStack.isEmpty()) {
            return false;
        }

        int size = activityStack.size();
        if (size < 2) {
            return false;
        }

        WeakReference<Activity> reference = activityStack.get(size - 2);
        Activity activity = reference.get();
        if (activity == null) {
            return false;
        }
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Same lookup as the portrait check. instanceof on a null referent yields false, so a
     * collected activity counts as not matching.
     */
    public static boolean isPreviousActivityPinyinUnity() {
        if (activityStack.isEmpty()) {
            return false;
        }

        int size = activityStack.size();
        if (size < 2) {
            return false;
        }

        WeakReference<Activity> reference = activityStack.get(size - 2);
        return reference.get() instanceof PinyinUnityActivity;
    }
}
