/*
 * Stand-in for the push SDK (the maker's wrapper over techain push): registration. There is no push
 * server here, so it records the configuration; messages reach the app only through
 * config.handler.dealWith, as a click on a push would.
 */
package com.homework.lib_techain_push;

public class d {
    private static volatile b_2 sConfig;

    public static void a(b_2 config, boolean debug) {
        sConfig = config;
    }

    /** The configuration of the last registration, or null. */
    public static b_2 config() {
        return sConfig;
    }
}
