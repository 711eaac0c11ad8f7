/*
 * Public event calls all end in record, which applies sampling and builds the map on the caller's
 * thread, then queues send through NlogSink.execute. send adds the identity fields from the
 * strategy, lets the strategy change the map and writes it as JSON. init sets the strategy inside
 * a sink task, then replays the parked maps through send, which now finds the strategy. Each
 * onResume/onPause pair for a class name becomes a "page" record holding the elapsed time. Each
 * record made after setTFKv carries a snapshot of the shared key-value pairs.
 */
package com.dradenor.nlog.statistics

import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.Fragment
import com.dradenor.nlog.core.Constants.ActionType
import com.dradenor.nlog.core.Constants.HitType
import com.syronix.nlog.api.IStatistics
import org.json.JSONObject
import kotlin.random.Random

/**
 * Builds one record per event (bId, kind, hit type, action, tag, pri, kv, time, plus the
 * strategy's cuid, channel, appId, platform and uid), hands it to the strategy's processSendData and
 * writes it to the sink. pri is a sampling percent: 100 or more always records. Records made before
 * init are kept and written once init has run.
 */
object Statistics {
    /**
     * Used by every overload that takes no pri, and by page records.
     */
    private const val DEFAULT_PRI = 100
    /**
     * Values of the "kind" field; page records use the literal "page" instead.
     */
    private const val STAT = "stat"
    private const val CLICK = "click"
    private const val EVENT = "event"
    private const val FE = "fe"

    /**
     * Written inside the init task and read by onResume/onPause on the caller's thread, hence
     * volatile. It is null until that task runs, so earlier lifecycle calls only do the local
     * timing.
     */
    @Volatile
    private var strategy: IStatistics? = null
    /**
     * Only read or written inside tasks passed to NlogSink.execute.
     */
    private var cuid = ""
    /**
     * Not synchronized: only send and init's task touch it, and both run through NlogSink.execute.
     */
    private val pending = ArrayList<HashMap<String, Any>>()
    /**
     * Guarded by its own monitor because setTFKv and record may run on any thread; nothing here
     * removes a key.
     */
    private val tfKv = LinkedHashMap<String, String>()
    /**
     * Start time per page class name, taken from elapsedRealtime so wall-clock changes don't skew
     * durations. A second resume before the pause overwrites the start.
     */
    private val resumeTimes = HashMap<String, Long>()

    fun init(context: Context, statistics: IStatistics, cuid: String?) {
        NlogSink.init(context)
        NlogSink.execute {
            strategy = statistics
            // A null or empty argument falls back to the strategy's cuid; if that getter throws or
            // returns null, safe turns it into "".
            this.cuid = if (cuid.isNullOrEmpty()) safe { statistics.getCuid() } else cuid
            // strategy was set just above, so each replayed map is written now instead of being
            // parked again.
            pending.forEach { send(it) }
            pending.clear()
        }
    }

    fun setTFKv(key: String?, value: String?) {
        // A null key is ignored and a null value is stored as "", so a key can be blanked but not
        // removed.
        if (key == null) return
        synchronized(tfKv) { tfKv[key] = value ?: "" }
    }

    fun onResume(context: Context) {
        // Keyed by runtime class name, so two live instances of one Activity class share a single
        // timing entry.
        resume(context.javaClass.name)
        strategy?.onResume(context)
    }

    fun onPause(context: Context) {
        pause(context.javaClass.name)
        strategy?.onPause(context)
    }

    fun onResume(fragment: Fragment) {
        resume(fragment.javaClass.name)
        strategy?.onResume(fragment)
    }

    fun onPause(fragment: Fragment) {
        pause(fragment.javaClass.name)
        strategy?.onPause(fragment)
    }

    /**
     * Stat events never set a hit type or an action. A call with one extra string picks the tag
     * overload, not kv, because Kotlin prefers the candidate without vararg.
     */
    fun onNlogStatEvent(bId: String?) = record(STAT, bId, null, null, null, DEFAULT_PRI, null)
    fun onNlogStatEvent(bId: String?, pri: Int) = record(STAT, bId, null, null, null, pri, null)
    fun onNlogStatEvent(bId: String?, tag: String?) = record(STAT, bId, null, null, tag, DEFAULT_PRI, null)
    fun onNlogStatEvent(bId: String?, tag: String?, pri: Int) = record(STAT, bId, null, null, tag, pri, null)
    fun onNlogStatEvent(bId: String?, vararg kv: String?) = record(STAT, bId, null, null, null, DEFAULT_PRI, kv)
    fun onNlogStatEvent(bId: String?, pri: Int, vararg kv: String?) = record(STAT, bId, null, null, null, pri, kv)

    /**
     * Click events always carry action CLICK; only the kv overloads can add a hit type.
     */
    fun onNlogClkEvent(bId: String?) = record(CLICK, bId, null, ActionType.CLICK, null, DEFAULT_PRI, null)
    fun onNlogClkEvent(bId: String?, pri: Int) = record(CLICK, bId, null, ActionType.CLICK, null, pri, null)
    fun onNlogClkEvent(bId: String?, tag: String?) = record(CLICK, bId, null, ActionType.CLICK, tag, DEFAULT_PRI, null)
    fun onNlogClkEvent(bId: String?, tag: String?, pri: Int) = record(CLICK, bId, null, ActionType.CLICK, tag, pri, null)
    fun onNlogClkEvent(bId: String?, type: HitType?, vararg kv: String?) = record(CLICK, bId, type, ActionType.CLICK, null, DEFAULT_PRI, kv)
    fun onNlogClkEvent(bId: String?, type: HitType?, pri: Int, vararg kv: String?) = record(CLICK, bId, type, ActionType.CLICK, null, pri, kv)

    /**
     * A null action or hit type simply leaves that key out of the record.
     */
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?) = record(EVENT, bId, type, action, null, DEFAULT_PRI, null)
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?, pri: Int) = record(EVENT, bId, type, action, null, pri, null)
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?, tag: String?) = record(EVENT, bId, type, action, tag, DEFAULT_PRI, null)
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?, tag: String?, pri: Int) = record(EVENT, bId, type, action, tag, pri, null)
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?, vararg kv: String?) = record(EVENT, bId, type, action, null, DEFAULT_PRI, kv)
    fun onNlogEvent(bId: String?, type: HitType?, action: ActionType?, pri: Int, vararg kv: String?) = record(EVENT, bId, type, action, null, pri, kv)
    fun onNlogEvent(bId: String?, action: ActionType?) = record(EVENT, bId, null, action, null, DEFAULT_PRI, null)
    fun onNlogEvent(bId: String?, action: ActionType?, pri: Int) = record(EVENT, bId, null, action, null, pri, null)
    fun onNlogEvent(bId: String?, action: ActionType?, tag: String?) = record(EVENT, bId, null, action, tag, DEFAULT_PRI, null)
    fun onNlogEvent(bId: String?, action: ActionType?, tag: String?, pri: Int) = record(EVENT, bId, null, action, tag, pri, null)
    fun onNlogEvent(bId: String?, action: ActionType?, vararg kv: String?) = record(EVENT, bId, null, action, null, DEFAULT_PRI, kv)
    fun onNlogEvent(bId: String?, action: ActionType?, pri: Int, vararg kv: String?) = record(EVENT, bId, null, action, null, pri, kv)

    /**
     * Same as onNlogEvent without a hit type, but with kind "fe".
     */
    fun onNlogEventForFE(bId: String?, action: ActionType?, vararg kv: String?) = record(FE, bId, null, action, null, DEFAULT_PRI, kv)
    fun onNlogEventForFE(bId: String?, action: ActionType?, pri: Int, vararg kv: String?) = record(FE, bId, null, action, null, pri, kv)

    private fun resume(page: String) {
        synchronized(resumeTimes) { resumeTimes[page] = SystemClock.elapsedRealtime() }
    }

    /** A pause without a resume before it records nothing. */
    private fun pause(page: String) {
        // remove both reads and clears the start, so a second pause after one resume records
        // nothing.
        val start = synchronized(resumeTimes) { resumeTimes.remove(page) } ?: return
        val duration = SystemClock.elapsedRealtime() - start
        // The class name becomes bId and the duration goes in kv. For example, a resume at 5000 ms
        // and a pause at 7350 ms of elapsedRealtime give kv [duration, 2350].
        record("page", page, null, null, null, DEFAULT_PRI, arrayOf("duration", duration.toString()))
    }

    private fun record(kind: String, bId: String?, hit: HitType?, action: ActionType?, tag: String?,
                       pri: Int, kv: Array<out String?>?) {
        // nextInt(100) yields 0..99 and the event survives when that is below pri, so pri 30 keeps
        // about 30 %. A pri of 0 or less drops every event.
        if (pri < 100 && Random.nextInt(100) >= pri) return
        // Built on the caller's thread, so "time" is the moment of the call rather than of the
        // write.
        val map = HashMap<String, Any>()
        map["kind"] = kind
        map["pri"] = pri
        map["time"] = System.currentTimeMillis()
        bId?.let { map["bId"] = it }
        hit?.let { map["hitType"] = it.name }
        action?.let { map["action"] = it.name }
        tag?.let { map["tag"] = it }
        // Stored as a list, which JSONObject writes as an array.
        kv?.let { map["kv"] = it.toList() }
        // Copied under the lock, so a later setTFKv can't change a record that is already queued.
        synchronized(tfKv) { if (tfKv.isNotEmpty()) map["tf"] = HashMap(tfKv) }
        NlogSink.execute { send(map) }
    }

    /** Runs on the sink's thread. */
    private fun send(map: HashMap<String, Any>) {
        // Read once so the null check and every call below use the same instance.
        val s = strategy
        if (s == null) {
            // Parked without identity fields; they are added when init replays it.
            pending.add(map)
            return
        }
        map["cuid"] = cuid
        // Each getter goes through safe, so a throwing strategy gives "" for that field instead of
        // losing the record.
        map["channel"] = safe { s.getChannel() }
        map["appId"] = safe { s.getAppId() }
        map["platform"] = safe { s.getPlatform() }
        map["uid"] = safe { s.getUid() }
        // Runs after the identity fields are set and before serialization, so changes it makes to
        // the same map reach the output.
        s.processSendData(map)
        NlogSink.write(JSONObject(map as Map<*, *>).toString())
    }

    /**
     * Turns a null result and any Throwable, Errors included, into "".
     */
    private fun safe(getter: () -> String?): String = try {
        getter() ?: ""
    } catch (t: Throwable) {
        ""
    }
}
