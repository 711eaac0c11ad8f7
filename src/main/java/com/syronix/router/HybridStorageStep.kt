/*
 * Keeps a bounded, in-memory trail of step names and attaches it to exceptions reported through
 * HybridCrashReporter.
 */
package com.syronix.router

import com.syronix.utils.HybridCrashReporter
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

object HybridStorageStep {
    internal val logSb = CopyOnWriteArrayList<String>()
    internal val maxSize = 40

    /**
     * 记录离线包流程
     */
    @JvmStatic
    fun step(method: String) {
        synchronized(logSb) {
            if (logSb.size >= maxSize) {
                // Once 40 entries exist, the oldest 20 are dropped before appending, so the list
                // drops back to 21 entries.
                logSb.subList(0, maxSize / 2).clear()
            }
            logSb.add(method)
        }
    }

    @JvmStatic
    fun report(e: Throwable? = null, event: String) {
        // The trail becomes the exception message; a given throwable is kept as its cause.
        HybridCrashReporter.reportRouterException(
            if (e != null) RuntimeException(Arrays.toString(logSb.toArray()), e) else RuntimeException(Arrays.toString(logSb.toArray())), event)
    }
}
