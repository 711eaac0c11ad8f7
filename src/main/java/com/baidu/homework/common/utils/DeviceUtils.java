package com.baidu.homework.common.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    /** The SIM operator's MCC+MNC, or "" when there is none. */
    public static String getOperatorId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** Whether Build.BRAND is the given brand, ignoring case. */
    public static boolean brandEquals(String brand) {
        return brand != null && brand.equalsIgnoreCase(Build.BRAND);
    }
}
