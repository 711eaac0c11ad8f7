/*
 * Sends preset view dots through Statistics.onNlogEvent, each tagged with the activity's class
 * name under "page". The first onActivityCreate sends $AppLaunch and registers the lifecycle
 * callbacks that send the others; every later call returns at once.
 */
package com.dradenor.doraemon.tracker.dot

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dradenor.nlog.core.Constants.ActionType
import com.dradenor.nlog.statistics.Statistics

/**
 * The preset dots: $AppLaunch once per process; after it, $AppShow / $AppHide when the app comes to
 * or leaves the foreground, and $PageShow / $PageHide when an activity resumes or pauses.
 */
class AppCommonStat(private val context: Context) {

    companion object {
        /**
         * Shared by all instances, so only the first onActivityCreate ever launches.
         */
        private var launched = false
        /**
         * Counts started activities; it begins at 1 when launch came with an activity, so that
         * activity counts as already shown. Example: launch with activity A, then A starts: the
         * count goes from 1 to 2 and no $AppShow is sent.
         */
        private var started = 0
    }

    fun onActivityCreate(activity: Activity?) {
        synchronized(AppCommonStat::class.java) {
            if (launched) return
            launched = true
            started = if (activity != null) 1 else 0
        }
        dot(PresetDotInfo.AppLaunch, activity)
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(Callbacks())
    }

    private fun dot(name: String, activity: Activity?) {
        Statistics.onNlogEvent(name, ActionType.VIEW, "page", activity?.javaClass?.name ?: "")
    }

    private inner class Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) dot(PresetDotInfo.AppShow, activity)
        }

        override fun onActivityStopped(activity: Activity) {
            // The started > 0 check keeps the count from going negative.
            if (started > 0 && --started == 0) dot(PresetDotInfo.AppHide, activity)
        }

        override fun onActivityResumed(activity: Activity) = dot(PresetDotInfo.PageShow, activity)
        override fun onActivityPaused(activity: Activity) = dot(PresetDotInfo.PageHide, activity)
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
