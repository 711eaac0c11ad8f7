package com.dradenor.doraemon.common.data

/**
 * One page's record: start and end time, its contexts, its events grouped by type then id, and its
 * requests grouped by uri.
 */
class DataPage(val pid: String, var st: Long) {
    var et: Long = 0
    var contexts: ContextsDataPool? = null
    var events: LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>>? = null
    var networks: LinkedHashMap<String, ArrayList<NetworkData>>? = null
}
