/*
 * Keeps each Activity's DataPage up to date with its timing, context, page events and network
 * records. Every method looks the page up through DataPoolTracker, so createDataPool must run
 * first; the others return without effect when no page exists. Events are grouped by type and then
 * by id, and network records by uri, each list kept in arrival order. Mutated pages are passed
 * back to DataPoolTracker.addDataPage.
 */
package com.dradenor.doraemon.tracker.pool

import android.app.Activity
import com.dradenor.doraemon.common.data.ContextsDataPool
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.NetworkData
import com.dradenor.doraemon.tracker.listener.IEventData
import com.dradenor.doraemon.tracker.listener.INetworkData

// 按Activity维护页面数据：页面事件与网络请求
object DataPageTracker : IEventData, INetworkData {

    /**
     * The page's start time is its creation time until a pageIn event overwrites it.
     */
    fun createDataPool(activity: Activity, pid: String) {
        DataPoolTracker.addDataPage(activity, DataPage(pid, System.currentTimeMillis()))
    }

    /**
     * Only stamps the end time; nothing here removes the page.
     */
    fun destroyDataPool(activity: Activity) {
        DataPoolTracker.getDataPage(activity)?.let {
            it.et = System.currentTimeMillis()
        }
    }

    /**
     * Replaces any earlier contexts with a fresh ContextsDataPool for this key.
     */
    fun setContextsDataPool(activity: Activity, key: String) {
        DataPoolTracker.getDataPage(activity)?.let {
            it.contexts = ContextsDataPool(key)
        }
    }

    override fun addEventData(activity: Activity, eventData: EventData) {
        val dataPage = DataPoolTracker.getDataPage(activity) ?: return
        // A pageIn resets st to now and a pageOut sets et, so a page created at 100 that gets
        // pageIn at 150 and pageOut at 900 ends with st 150 and et 900; any other type only
        // records the event.
        if (eventData.ty == "pageIn") {
            dataPage.st = System.currentTimeMillis()
            dataPage.events = assemblyDataMap(dataPage, eventData)
        } else if (eventData.ty == "pageOut") {
            dataPage.et = System.currentTimeMillis()
            dataPage.events = assemblyDataMap(dataPage, eventData)
        } else {
            dataPage.events = assemblyDataMap(dataPage, eventData)
        }
        // The same mutated page object goes back to addDataPage.
        DataPoolTracker.addDataPage(activity, dataPage)
    }

    /**
     * Returns the nested map type to id to events; adding click/a, click/a, click/b gives {click:
     * {a: [e1, e2], b: [e3]}}.
     */
    private fun assemblyDataMap(
        pageData: DataPage,
        data: EventData
    ): LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>> {
        // With no map yet, a new one holding just this event is returned; a null ty or id makes
        // the !! throw NullPointerException.
        val events = pageData.events ?: let {
            val linkedHashMap = LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>>()
            linkedHashMap[data.ty!!] =
                LinkedHashMap<String, ArrayList<EventData>>().apply {
                    this[data.id!!] =
                        arrayListOf(
                            data
                        )
                }
            return linkedHashMap
        }

        // A type map made here reaches events only through the else branch, which always runs for
        // a new type because its id list is then missing.
        val dataTypeMap = events[data.ty] ?: LinkedHashMap()
        val dataIdList = dataTypeMap[data.id]
        if (dataIdList != null) {
            dataIdList.add(data)
        } else {
            dataTypeMap[data.id!!] = arrayListOf(data)
            events[data.ty!!] = dataTypeMap
        }
        return events
    }

    override fun addNetworkData(activity: Activity, type: String, netWorkData: NetworkData) {
        val dataPage = DataPoolTracker.getDataPage(activity) ?: return
        // Each phase only adds its record, stamped with its own time; the page's st and et stay
        // those of its pageIn and pageOut.
        dataPage.networks = assemblyNetDataMap(dataPage, netWorkData)
        DataPoolTracker.addDataPage(activity, dataPage)
    }

    /**
     * Same grouping for network records, keyed by uri; starting a new list needs a non-null uri.
     */
    private fun assemblyNetDataMap(
        pageData: DataPage,
        data: NetworkData
    ): LinkedHashMap<String, ArrayList<NetworkData>> {
        val networks = pageData.networks ?: let {
            val linkedHashMap = LinkedHashMap<String, ArrayList<NetworkData>>()
            linkedHashMap[data.uri!!] = arrayListOf(data)
            return linkedHashMap
        }
        val networkDataList = networks[data.uri]
        if (networkDataList != null) {
            networkDataList.add(data)
        } else {
            networks[data.uri!!] = arrayListOf(data)
        }
        return networks
    }
}
