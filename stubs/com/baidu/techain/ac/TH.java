package com.baidu.techain.ac;

/**
 * Stand-in for Baidu techain's entry point: there is no techain SDK here, so every call is
 * refused with null.
 */
public class TH {

    public static Object tinvoke(int id, String method, Class<?>[] types, Object... args) {
        return null;
    }
}
