/*
 * Provides static, app-wide shortcuts for logging nlog events. Every method passes its arguments
 * unchanged to the matching method on the shared Statistics.INSTANCE. The methods differ only in
 * which of these they take: a business id bId, a priority pri, a hit type, an action type, a tag,
 * and key/value strings as varargs. No state is kept here; init hands the application, the
 * IStatistics implementation and the cuid to Statistics once.
 */
package com.baidu.homework.common.statistics;

import android.app.Application;

import com.dradenor.nlog.core.Constants;
import com.dradenor.nlog.statistics.Statistics;
import com.syronix.nlog.api.IStatistics;

/**
 * Static entry points for nlog events; each one hands on to {@link Statistics}, which keeps events
 * sent before {@link #init} and writes them once it has run.
 */
public class StatisticsBase {

    /**
     * The application, the IStatistics implementation and the cuid all go straight to
     * Statistics.INSTANCE.init.
     */
    public static void init(Application application, IStatistics statistics, String cuid) {
        Statistics.INSTANCE.init(application, statistics, cuid);
    }

    /**
     * The kv strings are passed as one varargs array, so an odd count is forwarded as it is, with
     * no check here.
     */
    public static void onNlogStatEvent(String bId, String... kv) {
        Statistics.INSTANCE.onNlogStatEvent(bId, kv);
    }

    public static void onNlogStatEvent(String bId, int pri) {
        Statistics.INSTANCE.onNlogStatEvent(bId, pri);
    }

    public static void onNlogStatEvent(String bId, int pri, String... kv) {
        Statistics.INSTANCE.onNlogStatEvent(bId, pri, kv);
    }

    /**
     * The tag goes to Statistics' three-argument onNlogStatEvent, between bId and pri.
     */
    public static void onNlogStatEventWithTag(String bId, String tag, int pri) {
        Statistics.INSTANCE.onNlogStatEvent(bId, tag, pri);
    }

    public static void onNlogClkEvent(String bId, int pri) {
        Statistics.INSTANCE.onNlogClkEvent(bId, pri);
    }

    /**
     * The tag is passed between bId and pri, the same as onNlogStatEventWithTag but for click
     * events.
     */
    public static void onNlogClkEventWithTag(String bId, String tag, int pri) {
        Statistics.INSTANCE.onNlogClkEvent(bId, tag, pri);
    }

    public static void onNlogClkEvent(String bId, Constants.HitType type, int pri, String... kv) {
        Statistics.INSTANCE.onNlogClkEvent(bId, type, pri, kv);
    }

    public static void onNlogEvent(String bId, Constants.HitType type, Constants.ActionType action, int pri) {
        Statistics.INSTANCE.onNlogEvent(bId, type, action, pri);
    }

    public static void onNlogEventWithTag(String bId, Constants.HitType type, Constants.ActionType action,
            String tag, int pri) {
        Statistics.INSTANCE.onNlogEvent(bId, type, action, tag, pri);
    }

    public static void onNlogEvent(String bId, Constants.HitType type, Constants.ActionType action, int pri,
            String... kv) {
        Statistics.INSTANCE.onNlogEvent(bId, type, action, pri, kv);
    }

    public static void onNlogEvent(String bId, Constants.ActionType action, int pri) {
        Statistics.INSTANCE.onNlogEvent(bId, action, pri);
    }

    public static void onNlogEventWithTag(String bId, Constants.ActionType action, String tag, int pri) {
        Statistics.INSTANCE.onNlogEvent(bId, action, tag, pri);
    }

    /**
     * Given only (bId, action) with no further arguments, Java picks the varargs overload below
     * with an empty kv. Given (bId, action, 5), it picks the int pri overload above.
     */
    public static void onNlogEvent(String bId, Constants.ActionType action, int pri, String... kv) {
        Statistics.INSTANCE.onNlogEvent(bId, action, pri, kv);
    }

    public static void onNlogEvent(String bId, Constants.ActionType action, String... kv) {
        Statistics.INSTANCE.onNlogEvent(bId, action, kv);
    }

    /**
     * This sends the event through Statistics.onNlogEventForFE, not onNlogEvent, with the same
     * action, pri and kv arguments.
     */
    public static void onNlogEventForFE(String bId, Constants.ActionType action, int pri, String... kv) {
        Statistics.INSTANCE.onNlogEventForFE(bId, action, pri, kv);
    }
}
