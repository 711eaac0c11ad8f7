/*
 * Logging facade whose public methods all pass a fixed level string such as ZLog-ERROR to
 * saveWithPrint. When print is true the line also goes to logcat at the matching priority.
 * Whatever print is, each line is handed to ZLogManager.saveLog. Lines carry the thread name and
 * the first stack frame outside ZLog.
 */
package com.dradenor.fmp.sdk

import android.util.Log
import java.util.Locale

object ZLog {
    @JvmStatic
    @JvmOverloads
    fun v(tag: String?, msg:String?, print:Boolean = true) {
        saveWithPrint("ZLog-VERBOSE", tag, msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg:String?, print:Boolean = true) {
        saveWithPrint("ZLog-DEBUG", tag, msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, msg:String?, print:Boolean = true) {
        saveWithPrint("ZLog-INFO", tag, msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg:String?, print:Boolean = true) {
        saveWithPrint("ZLog-WARN", tag, msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg:String?, print:Boolean = true) {
        saveWithPrint("ZLog-ERROR", tag, msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun e(msg: String?, print:Boolean = true) {
        saveWithPrint("ZLog-ERROR", "tag", msg, print)
    }

    @JvmStatic
    @JvmOverloads
    fun e(e: Throwable?, print:Boolean = true) {
        saveWithPrint("ZLog-ERROR", "Throwable", Log.getStackTraceString(e), print)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag:String?, msg:String?, throwable: Throwable, print:Boolean = true) {
        // If msg is null, the text "null" is put in front of the stack trace, since that is how a
        // null String? is concatenated.
        val msgCopy = msg + Log.getStackTraceString(throwable)
        saveWithPrint("ZLog-ERROR", tag, msgCopy, print)
    }

    private fun buildMessage(msg:String?, depth: Int = 0): String {
        val caller = Throwable().fillInStackTrace()
        val els = caller.stackTrace
        var callingClass = "<unknown>"
        var i = depth
        val n = els.size
        while (i < n) {
            if (els[i].className == ZLog::class.java.name) {
                i++
                continue
            }
            callingClass = "[(" + els[i].fileName + ":" + els[i].lineNumber + ")#" + els[i].methodName + "]"
            break
        }
        return String.format(Locale.US, "[%s]%s %s", Thread.currentThread().name,
                callingClass, msg)
    }

    /**
     * The level is matched by exact string, so a tagId outside the five known ones is never
     * printed but is still saved. A null tag is saved under "tag".
     */
    private fun saveWithPrint(tagId: String, tag: String?, msg: String?, print:Boolean = true) {
        if (print && tagId == "ZLog-ERROR") Log.e(tagId, "${buildMessage(tag)}   ${msg ?: ""} ")
        if (print && tagId == "ZLog-WARN") Log.w(tagId, "${buildMessage(tag)}   ${msg ?: ""} ")
        if (print && tagId == "ZLog-INFO") Log.i(tagId, "${buildMessage(tag)}   ${msg ?: ""} ")
        if (print && tagId == "ZLog-DEBUG") Log.d(tagId, "${buildMessage(tag)}   ${msg ?: ""} ")
        if (print && tagId == "ZLog-VERBOSE") Log.v(tagId, "${buildMessage(tag)}   ${msg ?: ""} ")
        if (tag != null)
            ZLogManager.saveLog(tag, tagId + " ${buildMessage(tag)}   ${msg ?: ""} ")
        else
            ZLogManager.saveLog("tag", tagId + " ${buildMessage(tag)}   ${msg ?: ""} ")
    }
}
