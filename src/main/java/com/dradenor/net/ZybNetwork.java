package com.dradenor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.InitApplication;

/**
 * The current network type and operator, read from the system services.
 */
public class ZybNetwork {
    private static volatile ZybNetwork sInstance;
    private final Context mContext;

    private ZybNetwork(Context context) {
        mContext = context;
    }

    public static ZybNetwork getInstance() {
        if (sInstance == null) {
            synchronized (ZybNetwork.class) {
                if (sInstance == null) {
                    sInstance = new ZybNetwork(InitApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    /** Never null; CONNECTION_UNKNOWN when the type can't be read. */
    public ZybNetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ZybNetworkType.CONNECTION_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return ZybNetworkType.CONNECTION_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ZybNetworkType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ZybNetworkType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ZybNetworkType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ZybNetworkType.CONNECTION_5G;
            default:
                return ZybNetworkType.CONNECTION_UNKNOWN;
        }
    }

    /** The SIM operator's MCC+MNC, or "" when unknown. */
    public String getOperatorId() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
