package com.dradenor.nlog.core;

/**
 * The kinds of nlog events (only the types that IDeprecatedNlogService names).
 */
public class Constants {

    public enum HitType {
        NORMAL
    }

    public enum ActionType {
        VIEW, CLICK, OTHER;

        public static ActionType getType(String type) {
            if ("view".equals(type)) {
                return VIEW;
            }
            if ("click".equals(type)) {
                return CLICK;
            }
            return OTHER;
        }
    }
}
