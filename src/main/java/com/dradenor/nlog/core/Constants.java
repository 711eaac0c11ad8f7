package com.dradenor.nlog.core;

/**
 * Kinds that an nlog event carries next to its bId.
 */
public class Constants {

    public enum HitType {
        NORMAL
    }

    public enum ActionType {
        VIEW, CLICK, UNKNOWN;

        /**
         * "view" and "click" (any case) give their constant; anything else gives UNKNOWN.
         */
        public static ActionType getType(String type) {
            if ("view".equalsIgnoreCase(type)) {
                return VIEW;
            }
            if ("click".equalsIgnoreCase(type)) {
                return CLICK;
            }
            return UNKNOWN;
        }
    }
}
