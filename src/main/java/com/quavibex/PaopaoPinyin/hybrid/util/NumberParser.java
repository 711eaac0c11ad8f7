package com.quavibex.PaopaoPinyin.hybrid.util;

/**
 * Number parsing with a fallback.
 */
public class NumberParser {
    /** The value of s, or def when s is null or not a number. */
    public static long parseLongOrDefault(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
