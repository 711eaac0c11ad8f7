/*
 * Stores and reads typed settings in Android SharedPreferences, where each setting is an enum
 * constant implementing DefaultValueInterface: its namespace picks the preferences file and its
 * constant name is the key. Every getter and setter first resolves the file through a process-wide
 * cache keyed by namespace, so each namespace is opened once and later calls reuse that instance.
 * Reads fall back to the setting's declared default, or to a zero-like value for the type, only
 * when the key is absent from the file. Writes are committed with apply, so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package com.syronix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.syronix.export.HybridCommon;

import java.util.LinkedHashSet;
import java.util.Set;

public class HybridPreferenceUtil {
    /**
     * Maps a namespace to its opened preferences. ArrayMap is not thread-safe, so every read and
     * write of this map happens while holding the HybridPreferenceUtil class monitor.
     */
    private static ArrayMap<String, SharedPreferences> preferenceCache = new ArrayMap<>();

    /**
     * Registers the listener on each given setting's preferences file. Settings that share a
     * namespace resolve to the same cached instance. The listener fires for a change to any key in
     * that file, not only the keys of the settings passed here.
     */
    public static <T extends DefaultValueInterface> void addPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener, T... dvs) {
        for (T dv : dvs) {
            SharedPreferences sharedPreferences = resolvePreference(dv);
            sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
    }

    /**
     * Detaches the listener only from the files of the settings passed, so pass settings covering
     * every namespace used at registration.
     */
    public static <T extends DefaultValueInterface> void removePreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener, T... dvs) {
        for (T dv : dvs) {
            SharedPreferences sharedPreferences = resolvePreference(dv);
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
    }

    /**
     * The key is the enum constant's name, so dv must be an enum constant or the cast throws
     * ClassCastException. Renaming a constant changes its key, and a value stored under the old
     * name is no longer read.
     */
    public static <T extends DefaultValueInterface> String getStorageKey(T dv) {
        return ((Enum)dv).name();
    }

    /**
     * Opens each namespace's file once under the class lock. Namespace "User" maps to file
     * "com.syronix.HybridPreferenceUtil.User".
     */
    private static <T extends DefaultValueInterface> SharedPreferences resolvePreference(T dv) {
        String nameSpace = dv.getNameSpace();
        SharedPreferences preference;
        synchronized(HybridPreferenceUtil.class) {
            preference = preferenceCache.get(nameSpace);
        }
        if (preference == null) {
            synchronized(HybridPreferenceUtil.class) {
                // Checked again under the lock because another thread may have opened and cached
                // this namespace between the two synchronized blocks. Without this check, the
                // first instance put would be overwritten.
                if (preferenceCache.get(nameSpace) == null) {
                    // The file is opened while the class lock is held, so concurrent first calls
                    // for different namespaces also wait on each other.
                    preference = HybridCommon.getApplication().getSharedPreferences("com.syronix.HybridPreferenceUtil." + dv.getNameSpace(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    preferenceCache.put(nameSpace, preference);
                } else {
                    preference = preferenceCache.get(nameSpace);
                }
            }
        }

        return preference;
    }

    /**
     * Returns the stored long if the key exists. Otherwise it returns the declared default cast to
     * Long, and a null default yields 0. A default declared as Integer 5 rather than 5L throws
     * ClassCastException here.
     */
    public static <T extends DefaultValueInterface> Long getLong(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getLong(key, 0L);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (Long) defaultValue : 0L;
        }
    }

    /**
     * Static synchronized holds the class monitor, which is the same lock resolvePreference takes;
     * Java lets the same thread re-enter it.
     */
    public synchronized static <T extends DefaultValueInterface> void setLong(T dv, long value) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(getStorageKey(dv), value);
        editor.apply();
    }

    /**
     * Overload called by restoreToDefault; it writes the value the same way as setLong(dv, value).
     */
    public synchronized static <T extends DefaultValueInterface> void setLong(T dv, long value, boolean obsolete) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(getStorageKey(dv), value);
        editor.apply();
    }

    /**
     * Same fallback as getLong, but returns a primitive int. The default must be an Integer, and a
     * null default gives 0.
     */
    public static <T extends DefaultValueInterface> int getInt(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, 0);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (Integer) defaultValue : 0;
        }
    }

    public synchronized static <T extends DefaultValueInterface> void setInt(T dv, int value) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getStorageKey(dv), value);
        editor.apply();
    }

    public synchronized static <T extends DefaultValueInterface> void setInt(T dv, int value, boolean obsolete) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getStorageKey(dv), value);
        editor.apply();
    }


    /**
     * Unlike the numeric getters, a missing key with no default gives null, so callers must handle
     * null.
     */
    public static <T extends DefaultValueInterface> String getString(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, null);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (String) defaultValue : null;
        }
    }

    public synchronized static <T extends DefaultValueInterface> void setString(T dv, String value) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getStorageKey(dv), value);
        editor.apply();
    }

    public synchronized static <T extends DefaultValueInterface> void setString(T dv, String value, boolean obsolete) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getStorageKey(dv), value);
        editor.apply();
    }

    /**
     * A missing key with a null default gives false.
     */
    public static <T extends DefaultValueInterface> boolean getBoolean(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, false);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (Boolean) defaultValue : false;
        }
    }

    public static <T extends DefaultValueInterface> void setBoolean(T dv, boolean value) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getStorageKey(dv), value);
        editor.apply();
    }

    public static <T extends DefaultValueInterface> void setBoolean(T dv, boolean value, boolean obsolete) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getStorageKey(dv), value);
        editor.apply();
    }

    /**
     * The default must be a Float; a Double such as 1.5 throws ClassCastException on the cast.
     */
    public static <T extends DefaultValueInterface> float getFloat(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getFloat(key, 0);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (Float) defaultValue : 0;
        }
    }

    public static <T extends DefaultValueInterface> void setFloat(T dv, float value) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(getStorageKey(dv), value);
        editor.apply();
    }

    public static <T extends DefaultValueInterface> void setFloat(T dv, float value, boolean obsolete) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(getStorageKey(dv), value);
        editor.apply();
    }

    /**
     * With no stored value and no default, this returns a new empty LinkedHashSet. A stored set
     * comes straight from SharedPreferences, whose returned set must not be modified by callers.
     */
    public static <T extends DefaultValueInterface> Set<String> getStringSet(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getStringSet(key, null);
        } else {
            Object defaultValue = dv.getDefaultValue();
            return defaultValue != null ?
                    (Set<String>) defaultValue : new LinkedHashSet<String>();
        }
    }

    /**
     * Has no three-argument overload, so restoreToDefault calls this method directly.
     */
    public static <T extends DefaultValueInterface> void setStringSet(T dv, Set<String> values) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(getStorageKey(dv), values);
        editor.apply();
    }

    /**
     * After removal, the getters fall back to the declared default again and hasKey returns false.
     */
    public static <T extends DefaultValueInterface> void removeKey(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        String key = getStorageKey(dv);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * True whenever a value is stored, even if that value equals the default.
     */
    public static <T extends DefaultValueInterface> boolean hasKey(T dv) {
        SharedPreferences sharedPreferences = resolvePreference(dv);
        return sharedPreferences.contains(getStorageKey(dv));
    }

    /**
     * Writes the default as a stored value instead of removing the key, so hasKey is true
     * afterwards. For example, a default of Integer 3 stores 3 through setInt. A null default, or
     * a type outside this chain, writes nothing.
     */
    public static <T extends DefaultValueInterface> void restoreToDefault(T dv) {
        Object defaultValue = dv.getDefaultValue();
        if (defaultValue instanceof Boolean) {
            setBoolean(dv, (Boolean) defaultValue, true);
        } else if (defaultValue instanceof Integer) {
            setInt(dv, (Integer) defaultValue, true);
        } else if (defaultValue instanceof Long) {
            setLong(dv, (Long) defaultValue, true);
        } else if (defaultValue instanceof String) {
            setString(dv, (String) defaultValue, true);
        } else if (defaultValue instanceof Float) {
            setFloat(dv, (Float) defaultValue, true);
        } else if (defaultValue instanceof Set) {
            // Unchecked cast: the set's elements are assumed to be strings.
            setStringSet(dv, (Set<String>) defaultValue);
        }
    }

    /**
     * Implemented by the enum constants used as settings. getDefaultValue must return the runtime
     * type the matching getter casts to, such as Long for getLong or Set<String> for getStringSet.
     */
    public interface DefaultValueInterface {

        String getNameSpace();

        Object getDefaultValue();
    }
}
