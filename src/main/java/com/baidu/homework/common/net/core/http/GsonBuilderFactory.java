package com.baidu.homework.common.net.core.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Makes the Gson that the network layer and its callers parse with.
 */
public class GsonBuilderFactory {

    public static Gson createBuilder() {
        return new GsonBuilder().create();
    }
}
