/*
 * Writes the given module string as an info line to a CommonLog logger tagged "LauncherLog".
 */
package com.dradenor.doraemon.tracker.dot

import com.baidu.homework.common.log.CommonLog

object LauncherLog {
    private val log = CommonLog.getLog("LauncherLog")

    fun i(module: String) {
        log.i(module)
    }
}
