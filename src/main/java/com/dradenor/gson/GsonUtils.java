/*
 * Converts objects to and from JSON with a fresh instance from GsonBuilderFactory on each call;
 * the reading methods return null on any exception.
 */
package com.dradenor.gson;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;

import java.lang.reflect.Type;

public class GsonUtils {

    public static String toJson(Object object) {
        return GsonBuilderFactory.createBuilder().toJson(object);
    }

    /**
     * Bad JSON gives null instead of an exception.
     */
    public static <T> T fromJsonSafe(String json, Class<T> cls) {
        try {
            return GsonBuilderFactory.createBuilder().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For generic targets such as a TypeToken's type, which a Class cannot carry.
     */
    public static <T> T fromJsonSafe(String json, Type type) {
        try {
            return GsonBuilderFactory.createBuilder().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
