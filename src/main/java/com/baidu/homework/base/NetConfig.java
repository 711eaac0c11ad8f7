/*
 * Holds one INetConfig in a volatile field so that a config set on one thread is seen on all
 * others; the helpers return null while none is set.
 */
package com.baidu.homework.base;

import java.net.Proxy;

import javax.net.ssl.SSLSocketFactory;

/**
 * Holds the app's INetConfig for the network layer (set by InitApplication.onCreate and
 * Config.init).
 */
public class NetConfig {
    private static volatile INetConfig sNetConfig;

    /**
     * Replaces any earlier config; null clears it.
     */
    public static void init(INetConfig netConfig) {
        sNetConfig = netConfig;
    }

    public static INetConfig get() {
        return sNetConfig;
    }

    public static String getHost() {
        return sNetConfig == null ? null : sNetConfig.getHost();
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        return sNetConfig == null ? null : sNetConfig.getSSLSocketFactory();
    }

    public static Proxy getProxy() {
        return sNetConfig == null ? null : sNetConfig.getProxy();
    }
}
