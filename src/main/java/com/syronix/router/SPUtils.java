/*
 * Reads and writes typed values in one private SharedPreferences file, "sp_router", fetched
 * through the application from HybridCommon on every call. Objects are stored as JSON strings with
 * GsonUtils and parsed back on read. Writes go through apply, so the new value is visible to later
 * reads in this process at once, while the disk write happens asynchronously. preLoad opens the
 * same file early so that later getters find it already loading or loaded.
 */
package com.syronix.router;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syronix.export.HybridCommon;
import com.dradenor.gson.GsonUtils;

import java.lang.reflect.Type;

/**
 * sharedPrefrence 工具类
 */
public class SPUtils {

    /**
     * The returned instance is discarded; calling getSharedPreferences is enough to start reading
     * the file in the background.
     */
    public static void preLoad() {
        Application application = HybridCommon.getApplication();
        application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        // A missing key returns "" rather than null, so callers cannot tell an absent key from a
        // stored empty string.
        return sharedPreferences.getString(key, "");
    }

    public static void saveString(String key, String value) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        // apply reports no success or failure to the caller.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        // -1 marks an absent key, so a stored -1 looks the same as no value.
        return sharedPreferences.getInt(key, -1);
    }

    public static void saveInt(String key, int value) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean bool) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, bool).apply();
    }

    /**
     * Unlike getInt and getString, the fallback for a missing key comes from the caller.
     */
    public static boolean getBoolean(String key, boolean defult) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defult);
    }

    public static void setObject(String key, Object data) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        // Null data is ignored, so any earlier value under the key stays in place instead of being
        // cleared.
        if (data != null) {
            sharedPreferences.edit().putString(key, GsonUtils.toJson(data)).apply();
        }
    }

    public static <E> E getObject(String key, Class<E> cls) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        // A missing key yields null here, and unlike the Type overload it is passed straight to
        // fromJsonSafe without an emptiness check.
        String stringJson = sharedPreferences.getString(key, null);
        return GsonUtils.fromJsonSafe(stringJson, cls);
    }

    public static <E> E getObject(String key, Type type) {
        Application application = HybridCommon.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("sp_router", Context.MODE_PRIVATE);
        String stringJson = sharedPreferences.getString(key, null);
        // An empty or missing string returns null without parsing.
        if (!TextUtils.isEmpty(stringJson)) {
            return GsonUtils.fromJsonSafe(stringJson, type);
        }
        return null;
    }
}
