package com.dradenor.nlog.statistics

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.Executors

/**
 * Where nlog records end up here: one logcat line (tag "NLog") and one JSON line in
 * filesDir/nlog/events.log each, written in order on one background thread.
 */
internal object NlogSink {
    private const val TAG = "NLog"
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "nlog").apply { isDaemon = true } }

    @Volatile
    private var dir: File? = null

    fun init(context: Context) {
        dir = File(context.filesDir, "nlog")
    }

    /** Runs the block on the sink's thread; nothing it throws reaches the caller. */
    fun execute(block: () -> Unit) {
        executor.execute {
            try {
                block()
            } catch (t: Throwable) {
                Log.w(TAG, "nlog record dropped", t)
            }
        }
    }

    /** Call on the sink's thread. */
    fun write(line: String) {
        Log.i(TAG, line)
        dir?.let {
            it.mkdirs()
            File(it, "events.log").appendText(line + "\n")
        }
    }
}
