/*
 * Two string key-value tiers sit behind static methods. The persistent tier is the private
 * "h5_storage" SharedPreferences file of the InitApplication application. The other tier is an
 * in-memory HashMap that lasts as long as the process. Getters return "" for a blank key or an
 * absent entry, and clearAllValue empties both tiers.
 */
package com.syronix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.InitApplication;

import java.util.HashMap;

public class WebStorageBridge {

    private static final String SP_FILE_NAME = "h5_storage";

    /**
     * Created lazily by the first memory read or save, and shared by every caller with no
     * synchronization.
     */
    private static HashMap<String, String> mMemory;

    public static String getValue(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = InitApplication.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }
        return "";
    }

    public static void saveValue(String key, String value) {
        // An empty value is ignored rather than stored, so saving "" keeps any earlier value;
        // removeValue is the way to delete.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            InitApplication.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static void removeValue(String key) {
        if (!TextUtils.isEmpty(key)) {
            InitApplication.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }

    public static String getMemoryValue(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mMemory == null) {
                mMemory = new HashMap<>();
            }
            if (mMemory.containsKey(key)) {
                return mMemory.get(key);
            }
        }
        return "";
    }

    public static void saveMemoryValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (mMemory == null) {
                mMemory = new HashMap<>();
            }
            // Unlike saveValue, a null value is accepted here, and getMemoryValue then returns
            // that null instead of "".
            mMemory.put(key, value);
        }
    }

    public static void removeMemoryValue(String key) {
        if (mMemory != null && !TextUtils.isEmpty(key)) {
            mMemory.remove(key);
        }
    }

    /**
     * The memory tier is cleared first; the result reports only the outcome of the persistent
     * clear.
     */
    public static boolean clearAllValue() {
        clearMemoryValue();
        return clearValue();
    }

    public static void clearMemoryValue() {
        if (mMemory != null) {
            mMemory.clear();
        }
    }

    public static boolean clearValue() {
      // commit() is used so the write finishes and its success can be returned, unlike the apply()
      // calls above.
      return  InitApplication.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
