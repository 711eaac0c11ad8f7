package com.dradenor.privacy;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Privacy-sensitive system APIs, read through the context that ContextHolder holds.
 */
public class PrivateApisAdapter {

    /** The SIM operator's MCC+MNC, or "" before the context is installed. */
    public static String simOperator() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }
}
