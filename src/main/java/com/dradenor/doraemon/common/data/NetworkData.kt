package com.dradenor.doraemon.common.data

/**
 * One request phase of a page: the request's uri, its params, its result and the time.
 */
class NetworkData(
    val uri: String?,
    val params: String? = null,
    val result: String? = null,
    val t: Long = System.currentTimeMillis()
)
