/*
 * Builds one JSON page record per activity and writes it to NlogSink when the page is destroyed.
 * init stores the IStatistics strategy read by globalData and getTestState and registers lifecycle
 * callbacks; DataPageTracker creates and fills each page, DataPoolTracker holds it, and flush
 * removes it and adds "gl" from globalData plus the putGlobalDataMap pairs. Work that calls into
 * DataPageTracker runs inside safe, so a failure only drops that event.
 */
package com.dradenor.doraemon.tracker

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.dradenor.doraemon.common.constant.EventDataType
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.GlobalDataPool
import com.dradenor.doraemon.common.data.NetworkData
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.doraemon.tracker.listener.IEventDataType
import com.dradenor.doraemon.tracker.pool.DataPageTracker
import com.dradenor.doraemon.tracker.pool.DataPoolTracker
import com.dradenor.nlog.statistics.NlogSink
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syronix.nlog.api.IStatistics

/**
 * Automatic page tracking: one page record per activity (created, pageIn on resume, pageOut on
 * pause, the requests made for it), written to the nlog sink as {"dp":[page],"gl":{...}} when the
 * activity is destroyed.
 */
object ZybTracker : IEventDataType {
    private const val TAG = "ZybTracker"
    private val gson = Gson()
    private val globalMap = LinkedHashMap<String, String>()
    private var application: Application? = null

    @Volatile
    private var strategy: IStatistics? = null

    /**
     * Strategy and global data refresh on each call; callbacks are registered only for a new
     * application, so a repeated init with the same one does not double pageIn and pageOut events.
     */
    fun init(application: Application, statistics: IStatistics) {
        strategy = statistics
        NlogSink.init(application)
        DataPoolTracker.setGlobalDataPool(globalData())
        if (this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The activity's class name becomes the page id.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = safe {
                DataPageTracker.createDataPool(activity, activity.javaClass.name)
            }

            override fun onActivityResumed(activity: Activity) = safe {
                DataPageTracker.addEventData(activity, pageEvent(EventDataType.EVENT_TYPE_PAGE_IN, activity))
            }

            override fun onActivityPaused(activity: Activity) = safe {
                DataPageTracker.addEventData(activity, pageEvent(EventDataType.EVENT_TYPE_PAGE_OUT, activity))
            }

            // Destroy runs first; flush then takes the page from DataPoolTracker.
            override fun onActivityDestroyed(activity: Activity) = safe {
                DataPageTracker.destroyDataPool(activity)
                flush(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * No activity means no event. Request types are stored as network data under their type; any
     * type not matched becomes an EventData.
     */
    override fun addTrackerEvent(config: EventConfiguration) = safe {
        val activity = config.getActivity() ?: return@safe
        when (val type = config.getEventType()) {
            EventDataType.EVENT_TYPE_REQ_START, EventDataType.EVENT_TYPE_REQ_SUCC, EventDataType.EVENT_TYPE_REQ_FAIL ->
                DataPageTracker.addNetworkData(activity, type,
                    NetworkData(config.getUrl(), config.getParams(), config.getNetResult()))
            EventDataType.EVENT_TYPE_CREATE_PAGE -> DataPageTracker.createDataPool(activity, pidOf(config, activity))
            EventDataType.EVENT_TYPE_DESTROY_PAGE -> {
                DataPageTracker.destroyDataPool(activity)
                flush(activity)
            }
            else -> DataPageTracker.addEventData(activity,
                EventData(type, config.getEid(), pidOf(config, activity), ext = config.getExt()))
        }
    }

    fun addTrackerOnFragmentVisible(config: EventConfiguration, fragmentVisible: Boolean) = safe {
        // Activity from the config, else the fragment's context; with neither the event is
        // dropped.
        val activity = config.getActivity() ?: config.getFragment()?.context as? Activity ?: return@safe
        // If getEid throws UninitializedPropertyAccessException, the fragment's class name is the
        // id.
        val id = try {
            config.getEid()
        } catch (e: UninitializedPropertyAccessException) {
            config.getFragment()?.javaClass?.name
        }
        val type = if (fragmentVisible) EventDataType.EVENT_TYPE_VIEW_SHOW else EventDataType.EVENT_TYPE_VIEW_HIDE
        DataPageTracker.addEventData(activity, EventData(type, id, pidOf(config, activity), ext = config.getExt()))
    }

    /**
     * A null key is ignored and a null value is stored as "". At flush these pairs overwrite
     * same-named fields: after putGlobalDataMap("un", "x") the record's gl.un is "x" whatever
     * getUName returned.
     */
    fun putGlobalDataMap(key: String?, value: String?) {
        if (key == null) return
        synchronized(globalMap) { globalMap[key] = value ?: "" }
    }

    fun setContextsDataPool(activity: Activity?, fullClassName: String?) = safe {
        if (activity != null && fullClassName != null) DataPageTracker.setContextsDataPool(activity, fullClassName)
    }

    /** "1" while the tracker runs against its test configuration (QA or debug), else "0". */
    fun getTestState(): String {
        val s = strategy ?: return "0"
        return try {
            // Any exception from the strategy counts as not testing.
            if (s.isQaOrDebug() || s.getTrackerConfiguration()?.isTest == true) "1" else "0"
        } catch (t: Throwable) {
            "0"
        }
    }

    private fun pageEvent(type: String, activity: Activity): EventData {
        val name = activity.javaClass.name
        return EventData(type, name, name)
    }

    /**
     * When getPid throws UninitializedPropertyAccessException, the pid falls back to the
     * activity's stored page, else to its class name.
     */
    private fun pidOf(config: EventConfiguration, activity: Activity): String = try {
        config.getPid()
    } catch (e: UninitializedPropertyAccessException) {
        DataPoolTracker.getDataPage(activity)?.pid ?: activity.javaClass.name
    }

    private fun flush(activity: Activity) {
        // A missing page writes nothing, so once a flush has removed it, a later flush for the
        // same activity writes nothing unless a page was stored again.
        val page = DataPoolTracker.removeDataPage(activity) ?: return
        // Rebuilt per record so values like the user name are current.
        val global = globalData()
        DataPoolTracker.setGlobalDataPool(global)
        val gl = gson.toJsonTree(global).asJsonObject
        synchronized(globalMap) { globalMap.forEach { (k, v) -> gl.addProperty(k, v) } }
        val record = JsonObject()
        record.add("dp", JsonArray().apply { add(gson.toJsonTree(page)) })
        record.add("gl", gl)
        // The JSON string is built here on the caller's thread; only the write happens on the
        // sink's thread.
        val line = record.toString()
        NlogSink.execute { NlogSink.write(line) }
    }

    private fun globalData(): GlobalDataPool {
        val s = strategy
        val app = application
        return GlobalDataPool(
            aid = get { s?.getAppId() },
            av = get { app?.packageManager?.getPackageInfo(app.packageName, 0)?.versionName },
            channel = get { s?.getChannel() },
            i = get { s?.getCuid() },
            mc = Build.MODEL ?: "",
            plat = get { s?.getPlatform() },
            sv = Build.VERSION.RELEASE ?: "",
            un = get { s?.getUName() }
        )
    }

    /**
     * Turns a null result or any exception into "", so one failing getter leaves the other fields
     * intact.
     */
    private fun get(getter: () -> String?): String = try {
        getter() ?: ""
    } catch (t: Throwable) {
        ""
    }

    private fun safe(block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            Log.w(TAG, "tracker event dropped", t)
        }
    }
}
