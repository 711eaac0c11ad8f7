/*
 * Converts objects to and from JSON in two styles. The instance methods use the Gson from
 * GsonBuilderFactory and let parse errors propagate, while the static Safe methods use a default
 * Gson and turn any failure into null or an empty string.
 */
package com.syronix.utils;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Deprecated
public class GsonUtil {

    private static GsonUtil instance;

    private GsonUtil(){}

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static GsonUtil getInstance(){
        if (instance == null){
            instance = new GsonUtil();
        }
        return instance;
    }

    public String toJson(Object object){
        if (object == null){
            // Null gives an empty string rather than the text null.
            return "";
        }
        Gson gson = GsonBuilderFactory.createBuilder();
        return gson.toJson(object);
    }

    public <T>T fromJson(String json, Class<T> clazz){
        if (TextUtils.isEmpty(json) || clazz == null){
            return null;
        }
        Gson gson = GsonBuilderFactory.createBuilder();
        return gson.fromJson(json,clazz);
    }

    public static <T> T fromJsonSafe(String json,  Type type){
        if (type == null || json == null || json.length() == 0) {
            return null;
        }
        T result;
        try {
            // Catching Throwable means malformed JSON or a type mismatch returns null, the same as
            // empty input, so callers cannot tell them apart.
            result = new Gson().fromJson(json, type);
        } catch (Throwable t) {
            result = null;
        }
        return result;
    }

    public static <T> T fromJsonSafe(String json,  Class<T> clazz) {
        if (clazz == null || json == null || json.length() == 0) {
            return null;
        }
        T result;
        try {
            result = new Gson().fromJson(json, clazz);
        } catch (Throwable t) {
            result = null;
        }
        return result;
    }

    public static String toJsonSafe(Object object) {
        if (object == null) {
            return "";
        }
        String result;
        try {
            result = new Gson().toJson(object);
        } catch (Throwable t) {
            result = "";
        }
        return result;
    }

}
