/*
 * Defines the statistics host contract: the logger calls it for identity values and upload
 * endpoints, pushes collected data through processSendData, and forwards pause and resume of
 * activities and fragments. Most getters have defaults, so implementers override only what they
 * supply.
 */
package com.syronix.nlog.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.dradenor.nlog.config.TrackerConfiguration

interface IStatistics {

    /**
     * Each string getter defaults to an empty string, so callers get "" rather than null when a
     * value is not provided.
     */
    fun getChannel(): String {
        return ""
    }

    fun getCuid(): String {
        return ""
    }

    fun getUName(): String {
        return ""
    }

    fun getPlatform(): String {
        return ""
    }

    fun getUid(): String {
        return ""
    }

    fun getAppId(): String {
        return ""
    }

    fun onPause(context: Context)

    fun onResume(context: Context)

    fun onResume(fragment: Fragment)

    fun onPause(fragment: Fragment)

    fun getUploadUrl(): String {
        return ""
    }

    fun getTestUploadUrl(): String {
        return ""
    }

    fun getRuleUrl(): String {
        return ""
    }

    fun getInstantUploadUrl(): String {
        return ""
    }

    fun getNewNlogUploadUrl(): String {
        return ""
    }

    fun processSendData(newLogList: HashMap<String, Any>)

    /**
     * Defaults to true, so unless overridden the host is treated as online.
     */
    fun isOnline(): Boolean {
        return true
    }

    fun isQaOrDebug(): Boolean {
        return false
    }

    // 全埋点tracker扩展
    fun countOnTrackerRule(): Boolean {
        return true
    }

    /**
     * Null by default, meaning no tracker configuration is supplied.
     */
    fun getTrackerConfiguration(): TrackerConfiguration? {
        return null
    }
}
