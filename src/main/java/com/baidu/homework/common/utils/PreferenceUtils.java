/*
 * Each getter and setter finds its file from the enum constant's namespace through fetchPreference
 * and uses the constant's name() as the key. Getters convert the constant's default to the type
 * asked for. Writes go through apply(), so they take effect in memory at once and reach disk
 * later.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.InitApplication;

/**
 * Typed SharedPreferences access through enum constants that implement DefaultValueInterface:
 * the constant's getNameSpace() names the file, its name() is the key, and its default applies
 * while the key is absent.
 */
public class PreferenceUtils {

    public interface DefaultValueInterface {
        String getNameSpace();

        Object getDefaultValue();
    }

    public static SharedPreferences fetchPreference(String name) {
        return InitApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The cast throws ClassCastException for an enum that does not implement
     * DefaultValueInterface, so every key enum must implement it.
     */
    private static <T extends Enum<T>> SharedPreferences preference(T key) {
        return fetchPreference(((DefaultValueInterface) key).getNameSpace());
    }

    private static <T extends Enum<T>> Object defaultValue(T key) {
        return ((DefaultValueInterface) key).getDefaultValue();
    }

    public static <T extends Enum<T>> Boolean getBoolean(T key) {
        Object def = defaultValue(key);
        // A default that is not a Boolean, including null, reads as false.
        return preference(key).getBoolean(key.name(), def instanceof Boolean && (Boolean) def);
    }

    public static <T extends Enum<T>> void setBoolean(T key, boolean value) {
        preference(key).edit().putBoolean(key.name(), value).apply();
    }

    public static <T extends Enum<T>> String getString(T key) {
        Object def = defaultValue(key);
        // A non-String default is turned into text, e.g. 5 becomes "5"; a null default stays null.
        return preference(key).getString(key.name(), def == null ? null : String.valueOf(def));
    }

    public static <T extends Enum<T>> void setString(T key, String value) {
        preference(key).edit().putString(key.name(), value).apply();
    }

    public static <T extends Enum<T>> int getInt(T key) {
        Object def = defaultValue(key);
        // Non-numeric defaults give 0, and a fractional one is truncated, e.g. 3.7 gives 3; a
        // stored value of another type makes SharedPreferences throw ClassCastException.
        return preference(key).getInt(key.name(), def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public static <T extends Enum<T>> long getLong(T key) {
        Object def = defaultValue(key);
        return preference(key).getLong(key.name(), def instanceof Number ? ((Number) def).longValue() : 0L);
    }
}
