/*
 * Registers one lifecycle listener in init and keeps a weak reference to the most recently resumed
 * activity. getLastTrackedFocusedActivity returns that activity until it is destroyed or garbage
 * collected, and null after that. Nothing is tracked before init is called.
 */
package com.dradenor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity that last came to the front.
 */
public class ApplicationStatus {
    /**
     * Starts as an empty reference, so get returns null rather than throwing before the first
     * resume.
     */
    private static WeakReference<Activity> sFocused = new WeakReference<>(null);

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pause does not clear the field, so a paused activity is still returned; the weak
                // reference lets it be collected.
                sFocused = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field; destroying any other activity, such
                // as an older one behind it, leaves it unchanged.
                if (sFocused.get() == activity) {
                    sFocused = new WeakReference<>(null);
                }
            }
        });
    }

    public static Activity getLastTrackedFocusedActivity() {
        return sFocused.get();
    }
}
