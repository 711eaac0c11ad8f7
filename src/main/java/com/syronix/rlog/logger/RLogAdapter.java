/*
 * Converts the network library's current connection type into a short label. For example,
 * CONNECTION_4G gives "4G" and CONNECTION_NONE gives "off".
 */
package com.syronix.rlog.logger;

import com.dradenor.net.ZybNetwork;
import com.dradenor.net.ZybNetworkType;

public class RLogAdapter {
    public static String getNetworkType() {
        ZybNetworkType networkType = ZybNetwork.getInstance().getNetworkType();
        switch (networkType) {
            case CONNECTION_WIFI:
                return "wifi";
            case CONNECTION_5G:
                return "5G";
            case CONNECTION_4G:
                return "4G";
            case CONNECTION_3G:
                return "3G";
            case CONNECTION_2G:
                return "2G";
            case CONNECTION_NONE:
                return "off";
            // Any connection type not listed above maps to "others".
            default:
                return "others";
        }
    }
}
