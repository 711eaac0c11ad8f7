/*
 * Maps each live activity to its DataPage in a WeakHashMap, so a collected activity drops its
 * page, and keeps the latest global data. Page access is synchronized because WeakHashMap is not
 * thread-safe.
 */
package com.dradenor.doraemon.tracker.pool

import android.app.Activity
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.GlobalDataPool
import com.dradenor.doraemon.tracker.listener.IDataPool
import java.util.WeakHashMap

/**
 * Holds each live activity's page record (weakly, so a lost activity drops its page) and the global
 * data.
 */
object DataPoolTracker : IDataPool {
    private val pages = WeakHashMap<Activity, DataPage>()

    @Volatile
    private var global: GlobalDataPool? = null

    override fun setGlobalDataPool(globalDataPool: GlobalDataPool) {
        global = globalDataPool
    }

    fun getGlobalDataPool(): GlobalDataPool? = global

    @Synchronized
    override fun addDataPage(activity: Activity, dataPage: DataPage) {
        pages[activity] = dataPage
    }

    @Synchronized
    fun getDataPage(activity: Activity): DataPage? = pages[activity]

    @Synchronized
    fun removeDataPage(activity: Activity): DataPage? = pages.remove(activity)
}
