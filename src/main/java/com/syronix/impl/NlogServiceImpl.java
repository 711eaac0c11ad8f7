/*
 * Implements INlogService as a pass-through: each method hands its arguments, in the same order,
 * to the matching overload on the Statistics.INSTANCE singleton. The overloads differ by which of
 * iValue, message, HitType, ActionType and extra strings are given, so the compiler's choice at
 * the call site decides which Statistics method runs. No state is kept, and init ignores its
 * context.
 */
package com.syronix.impl;

import android.content.Context;

import com.syronix.nlog.api.INlogService;
import com.dradenor.nlog.core.Constants;
import com.dradenor.nlog.statistics.Statistics;

public class NlogServiceImpl implements INlogService {
    @Override
    public void onNlogStatEvent(String Table) {
        Statistics.INSTANCE.onNlogStatEvent(Table);
    }

    @Override
    public void onNlogStatEvent(String Table, int iValue) {
        Statistics.INSTANCE.onNlogStatEvent(Table,iValue);
    }

    @Override
    public void onNlogStatEvent(String Table, String message) {
        Statistics.INSTANCE.onNlogStatEvent(Table,message);
    }

    @Override
    public void onNlogStatEvent(String Table, String message, int iValue) {
        Statistics.INSTANCE.onNlogStatEvent(Table,message,iValue);
    }

    /**
     * Java picks fixed-arity overloads before varargs ones, so onNlogStatEvent(name) and
     * onNlogStatEvent(name, "x") bind to the single-String and (Table, message) versions above.
     * This one runs only for two or more extra strings or an explicit String array.
     */
    @Override
    public void onNlogStatEvent(String eventName, String... otherValue) {
        Statistics.INSTANCE.onNlogStatEvent(eventName,otherValue);
    }

    /**
     * This overload is reached only when at least one string follows iValue; a call with just
     * Table and iValue binds to the (String, int) overload.
     */
    @Override
    public void onNlogStatEvent(String Table, int iValue, String... otherValue) {
        Statistics.INSTANCE.onNlogStatEvent(Table,iValue,otherValue);
    }

    @Override
    public void onNlogClkEvent(String Table) {
        Statistics.INSTANCE.onNlogClkEvent(Table);
    }

    @Override
    public void onNlogClkEvent(String Table, int iValue) {
        Statistics.INSTANCE.onNlogClkEvent(Table,iValue);
    }

    @Override
    public void onNlogClkEvent(String Table, String message) {
        Statistics.INSTANCE.onNlogClkEvent(Table,message);
    }

    @Override
    public void onNlogClkEvent(String Table, String message, int iValue) {
        Statistics.INSTANCE.onNlogClkEvent(Table,message,iValue);
    }

    /**
     * With a HitType and no further strings, this varargs method is the only candidate, so
     * otherValue arrives as an empty array rather than null.
     */
    @Override
    public void onNlogClkEvent(String Table, Constants.HitType type, String... otherValue) {
        Statistics.INSTANCE.onNlogClkEvent(Table,type,otherValue);
    }

    @Override
    public void onNlogClkEvent(String Table, Constants.HitType type, int iValue, String... otherValue) {
        Statistics.INSTANCE.onNlogClkEvent(Table,type,iValue,otherValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, int iValue) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action,iValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, String message) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action,message);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, String message, int iValue) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action,message,iValue);
    }

    /**
     * A single String after action binds to the (..., String message) overload above, not here, so
     * one extra value is passed on as message; two or more come here as otherValue.
     */
    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, String... otherValue) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action,otherValue);
    }

    @Override
    public void onNlogEvent(String Table, Constants.HitType type, Constants.ActionType action, int iValue, String... otherValue) {
        Statistics.INSTANCE.onNlogEvent(Table,type,action,iValue,otherValue);
    }

    /**
     * The eventName overloads without a HitType mirror the group above, and the same
     * fixed-arity-first rule sends a lone String after action to the message version below.
     */
    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action) {
        Statistics.INSTANCE.onNlogEvent(eventName,action);
    }

    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action, int iValue) {
        Statistics.INSTANCE.onNlogEvent(eventName,action,iValue);
    }

    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action, String message) {
        Statistics.INSTANCE.onNlogEvent(eventName,action,message);
    }

    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action, String message, int iValue) {
        Statistics.INSTANCE.onNlogEvent(eventName,action,message,iValue);
    }

    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action, String... otherValue) {
        Statistics.INSTANCE.onNlogEvent(eventName,action,otherValue);
    }

    @Override
    public void onNlogEvent(String eventName, Constants.ActionType action, int iValue, String... otherValue) {
        Statistics.INSTANCE.onNlogEvent(eventName,action,iValue,otherValue);
    }

    /**
     * onNlogEventForFE has only varargs forms, so a call with no extra strings still lands here,
     * with an empty otherValue array.
     */
    @Override
    public void onNlogEventForFE(String eventName, Constants.ActionType action, String... otherValue) {
        Statistics.INSTANCE.onNlogEventForFE(eventName,action,otherValue);
    }

    @Override
    public void onNlogEventForFE(String eventName, Constants.ActionType action, int iValue, String... otherValue) {
        Statistics.INSTANCE.onNlogEventForFE(eventName,action,iValue,otherValue);
    }

    @Override
    public void init(Context context) {

    }
}
