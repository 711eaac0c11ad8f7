/*
 * Collects the details of one tracking event through chained setters that each store a value and
 * return the same instance, then reads them back through matching getters. Activity, fragment and
 * view are held only weakly, so their getters can return null once those objects are collected.
 */
package com.dradenor.doraemon.tracker.config

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

class EventConfiguration {

    /**
     * A null argument to the matching setter stores no reference, so the getter then returns null.
     */
    private var activity: WeakReference<Activity>? = null
    private var fragment: WeakReference<Fragment>? = null
    private var view: WeakReference<View>? = null
    private var url = ""
    private var params = ""
    private var netResult = ""
    private lateinit var eventType :String
    private lateinit var eid :String
    private lateinit var pid :String
    /**
     * Starts as an empty string but becomes null if setExt or setExtParams is passed null.
     */
    private var ext : String? = ""
    private var extParams : String? = ""


    fun setActivity(activity: Activity?): EventConfiguration {
        this.activity = activity?.let { WeakReference(it) }
        return this
    }

    fun setFragment(fragment: Fragment?): EventConfiguration {
        this.fragment = fragment?.let { WeakReference(it) }
        return this
    }

    fun setView(view: View?): EventConfiguration {
        this.view = view?.let { WeakReference(it) }
        return this
    }
    fun setUrl(url: String): EventConfiguration {
        this.url = url
        return this
    }

    fun setParams(params: String): EventConfiguration {
        this.params = params
        return this
    }

    fun setNetResult(netResult: String): EventConfiguration {
        this.netResult = netResult
        return this
    }

    fun setEventType(eventType: String): EventConfiguration {
        this.eventType = eventType
        return this
    }

    fun setEid(eid: String): EventConfiguration {
        this.eid = eid
        return this
    }

    fun setPid(pid: String): EventConfiguration {
        this.pid = pid
        return this
    }

    fun setExt(ext: String?): EventConfiguration {
        this.ext = ext
        return this
    }

    fun setExtParams(extParams: String?): EventConfiguration {
        this.extParams = extParams
        return this
    }

    /**
     * Returns null both when no activity was set and when the activity has been garbage collected.
     */
    fun getActivity(): Activity? {
        return activity?.get()
    }

    fun getFragment(): Fragment? {
        return fragment?.get()
    }

    fun getView(): View? {
        return view?.get()
    }

    fun getUrl(): String {
        return url
    }

    fun getParams(): String {
        return params
    }

    fun getNetResult(): String {
        return netResult
    }

    /**
     * Throws UninitializedPropertyAccessException if setEventType was never called; getEid and
     * getPid behave the same way.
     */
    fun getEventType(): String {
        return eventType
    }

    fun getEid(): String {
        return eid
    }

    fun getPid(): String {
        return pid
    }

    fun getExt(): String? {
        return ext
    }

    fun getExtParams(): String? {
        return extParams
    }

}
