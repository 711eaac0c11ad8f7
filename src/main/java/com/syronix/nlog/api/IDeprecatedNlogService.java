/*
 * Older event-logging contract resolved through the router as an IServiceProvider. It covers
 * click, action and stat events keyed by a business id, with an optional hit type, tag and
 * trailing key-value strings. Every method here takes an explicit pri, while INlogService also
 * offers overloads without one.
 */
package com.syronix.nlog.api;

import com.dradenor.nlog.core.Constants;
import com.dradenor.router.IServiceProvider;

public interface IDeprecatedNlogService extends IServiceProvider {

    void onNlogClkEvent(String bId, Constants.HitType type, int pri, String... kv);

    void onNlogClkEvent(String bId, int pri);

    void onNlogClkEventWithTag(String bId, String tag, int pri);

    void onNlogEvent(String bId, Constants.ActionType action, int pri);

    void onNlogEvent(String bId, Constants.ActionType action, int pri, String... kv);

    void onNlogEvent(String bId, Constants.HitType type, Constants.ActionType action, int pri);

    void onNlogEvent(String bId, Constants.HitType type, Constants.ActionType action, int pri,
            String... kv);

    void onNlogEventWithTag(String bId, Constants.ActionType action, String tag, int pri);

    void onNlogEventWithTag(String bId, Constants.HitType type, Constants.ActionType action,
            String tag, int pri);

    void onNlogStatEvent(String bId, int pri);

    void onNlogStatEvent(String bId, int pri, String... kv);

    void onNlogStatEventWithTag(String bId, String tag, int pri);

    void onNlogEventForFE(String bId, Constants.ActionType action, int pri, String... kv);

}
