package com.dradenor.gson;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;

public class GsonUtils {

    public static String toJson(Object object) {
        return GsonBuilderFactory.createBuilder().toJson(object);
    }
}
