package com.dradenor.net;

/**
 * The app's network types, as ZybNetwork reports them.
 */
public enum ZybNetworkType {
    CONNECTION_UNKNOWN,
    CONNECTION_NONE,
    CONNECTION_WIFI,
    CONNECTION_2G,
    CONNECTION_3G,
    CONNECTION_4G,
    CONNECTION_5G
}
