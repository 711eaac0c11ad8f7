/*
 * Forwards every IDeprecatedNlogService call, with its arguments unchanged and in the same order,
 * to the static method of the same name and parameter list on StatisticsBase. It holds no state,
 * and init leaves its context unused, so the methods can be called in any order and need no setup
 * first.
 */
package com.syronix.impl;

import android.content.Context;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.nlog.api.IDeprecatedNlogService;
import com.dradenor.nlog.core.Constants;

public class DeprecatedNlogServiceImpl implements IDeprecatedNlogService {
    @Override
    public void onNlogStatEvent(String Table, int iValue) {
        StatisticsBase.onNlogStatEvent(Table, iValue);
    }

    @Override
    public void onNlogStatEventWithTag(String Table, String message, int iValue) {
        StatisticsBase.onNlogStatEventWithTag(Table, message, iValue);
    }

    /**
     * A call with only Table and iValue binds to the fixed-arity overload above, because Java
     * tries fixed arity before varargs; this one is reached only with at least one extra string or
     * an explicit array, and that same array is handed on.
     */
    @Override
    public void onNlogStatEvent(String Table, int iValue, String... otherValue) {
        StatisticsBase.onNlogStatEvent(Table, iValue, otherValue);
    }

    @Override
    public void onNlogClkEvent(String Table, int iValue) {
        StatisticsBase.onNlogClkEvent(Table, iValue);
    }

    @Override
    public void onNlogClkEventWithTag(String Table, String message, int iValue) {
        StatisticsBase.onNlogClkEventWithTag(Table, message, iValue);
    }

    @Override
    public void onNlogClkEvent(String Table, Constants.HitType type, int iValue, String... otherValue) {
        StatisticsBase.onNlogClkEvent(Table, type, iValue, otherValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, int iValue) {
        StatisticsBase.onNlogEvent(Table, type, action, iValue);
    }

    /**
     * The WithTag variants differ from their plain counterparts only by the message string, which
     * is passed on just before iValue, the position StatisticsBase takes it in.
     */
    @Override
    public void onNlogEventWithTag(String Table, Constants.HitType type, Constants.ActionType action, String message, int iValue) {
        StatisticsBase.onNlogEventWithTag(Table, type, action, message, iValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, int iValue, String... otherValue) {
        StatisticsBase.onNlogEvent(Table, type, action, iValue, otherValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.ActionType action, int iValue) {
        StatisticsBase.onNlogEvent(Table, action, iValue);
    }

    @Override
    public void onNlogEventWithTag(String Table, Constants.ActionType action, String message, int iValue) {
        StatisticsBase.onNlogEventWithTag(Table, action, message, iValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.ActionType action, int iValue, String... otherValue) {
        StatisticsBase.onNlogEvent(Table, action, iValue, otherValue);
    }

    /**
     * Goes to StatisticsBase.onNlogEventForFE, a separate entry from onNlogEvent even though the
     * argument list is the same.
     */
    @Override
    public void onNlogEventForFE(String Table, Constants.ActionType action, int iValue, String... otherValue) {
        StatisticsBase.onNlogEventForFE(Table, action, iValue, otherValue);
    }

    @Override
    public void init(Context context) {

    }
}
