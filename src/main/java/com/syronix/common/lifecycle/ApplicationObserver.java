/*
 * Lifecycle observer whose resume and stop handlers tell the last focused activity, when it is a
 * BaseCacheHybridActivity, that the app entered the foreground or background. They also restart or
 * stop RouterManager's executor.
 */
package com.syronix.common.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.router.RouterManager;
import com.dradenor.base.ApplicationStatus;

public class ApplicationObserver implements LifecycleObserver {

    private static final String TAG = ApplicationObserver.class.getName();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Activity activity = ApplicationStatus.getLastTrackedFocusedActivity();
        if (activity instanceof BaseCacheHybridActivity) {
            ((BaseCacheHybridActivity) activity).onEnterForeground();
        }
        RouterManager.instance().resumeExecutorService();
        // The executor is resumed on every resume, but immediate scheduling runs only when a
        // focused activity is tracked.
        if (activity != null) {
            RouterManager.instance().scheduleAtOnce();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Activity activity = ApplicationStatus.getLastTrackedFocusedActivity();
        if (activity instanceof BaseCacheHybridActivity) {
            ((BaseCacheHybridActivity) activity).onEnterBackground();
        }
        // onResume's resumeExecutorService is what restarts work after this shutdown, so the two
        // calls must stay paired.
        RouterManager.instance().shutdownNow();
    }

}
