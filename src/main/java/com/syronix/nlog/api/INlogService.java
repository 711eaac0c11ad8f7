/*
 * Current event-logging contract obtained through the router. It records click, action and stat
 * events identified by a business id, and each kind has many overloads that combine an optional
 * hit type, action, tag, priority and trailing key-value strings.
 */
package com.syronix.nlog.api;

import com.dradenor.nlog.core.Constants;
import com.dradenor.router.IServiceProvider;

public interface INlogService extends IServiceProvider {

    void onNlogClkEvent(String bId, int pri);

    void onNlogClkEvent(String bId, String tag);

    void onNlogClkEvent(String bId, String tag, int pri);

    void onNlogClkEvent(String bId, Constants.HitType type, int pri,
            String... kv);

    void onNlogClkEvent(String bId, Constants.HitType type,
            String... kv);

    void onNlogClkEvent(String bId);

    void onNlogEvent(String bId, Constants.ActionType action);

    void onNlogEvent(String bId, Constants.ActionType action,
            int pri);

    void onNlogEvent(String bId, Constants.ActionType action,
            int pri, String... kv);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action, int pri);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action, String tag);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action, int pri, String... kv);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action, String... kv);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action);

    void onNlogEvent(String bId, Constants.HitType type,
            Constants.ActionType action, String tag, int pri);

    /**
     * A call with exactly one extra string binds here and not to the kv varargs overload, because
     * Java tries fixed-arity methods first; the same holds for the tag overloads of
     * onNlogStatEvent and the hit-type onNlogEvent.
     */
    void onNlogEvent(String bId, Constants.ActionType action,
            String tag);

    void onNlogEvent(String bId, Constants.ActionType action,
            String tag, int pri);
    void onNlogEvent(String bId, Constants.ActionType action,
            String... kv);

    void onNlogStatEvent(String bId);

    void onNlogStatEvent(String bId, int pri);

    /**
     * DefaultSimpleStatDelegateImpl calls this method, passing SimpleStat's sampling percent as
     * pri and its alternating key, value strings as kv.
     */
    void onNlogStatEvent(String bId, int pri, String... kv);

    void onNlogStatEvent(String bId, String tag);

    void onNlogStatEvent(String bId, String tag, int pri);

    void onNlogStatEvent(String bId, String... kv);

    // 对接FE曝光方式的接口
    void onNlogEventForFE(String bcategory, Constants.ActionType action, int pri, String... kv);

    /**
     * Same FE-style reporting as the method above, without a priority.
     */
    void onNlogEventForFE(String bcategory, Constants.ActionType action, String... kv);
}
