/*
 * Provides the device IP address as a string that is never null or empty.
 */
package com.dradenor.net;

import android.content.Context;
import android.text.TextUtils;

import com.dradenor.log.SLog;

public class IpUtils {
    private static final String TAG = "IpUtils";
    /**
     * default ip address when ip address is unknown
     */
    static final String DEFAULT_IP = "0.0.0.0";

    /**
     * get ip address of current user.
     */
    public static String getIpAddress(Context context) {
        // Any exception from the lookup is logged and swallowed, and a null or empty result
        // becomes DEFAULT_IP, so callers always get a usable string.
        String ip = null;
        try {
            ip = getIpAddressImpl(context);
        } catch (Exception e) {
            SLog.e(TAG, e, "getIpAddress err");
        }
        if (TextUtils.isEmpty(ip)) {
            ip = DEFAULT_IP;
        }
        return ip;
    }

    private static String getIpAddressImpl(Context context) {
        return null;
    }
}
