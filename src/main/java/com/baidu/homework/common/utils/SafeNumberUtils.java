/*
 * Input is trimmed, so " 42 " gives 42; null and bad text both raise RuntimeExceptions that are
 * caught and turned into the default, 0 unless one is given.
 */
package com.baidu.homework.common.utils;

/**
 * Number parsing that gives a default instead of throwing.
 */
public class SafeNumberUtils {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
