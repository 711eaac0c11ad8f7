/*
 * Wraps Android logging so that each helper passes tag and message to the matching Log level only
 * when degbug is true.
 */
package com.dradenor.adid

import android.util.Log

/**
 * @Description Log
 */
object LogUtils {

    /**
     * This is fixed at false, so every call to i, d or e writes nothing.
     */
    val degbug = false

    fun i(tag: String, msg: String) {
        if (degbug) {
            Log.i(tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (degbug) {
            Log.d(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (degbug) {
            Log.e(tag, msg)
        }
    }
}
