package com.dradenor.nlog.core;

/**
 * The nlog event kinds.
 */
public class Constants {

    public enum HitType {
        NORMAL
    }

    public enum ActionType {
        VIEW, CLICK
    }
}
