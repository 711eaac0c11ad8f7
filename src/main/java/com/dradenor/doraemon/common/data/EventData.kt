package com.dradenor.doraemon.common.data

/**
 * One page event: its type (pageIn, click...), id, page id, time and extra text.
 */
class EventData(
    val ty: String?,
    val id: String?,
    val pid: String? = null,
    val t: Long = System.currentTimeMillis(),
    val ext: String? = null
)
