package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's package manager: there are no HMS services here.
 */
public class HMSPackageManager {
    private static HMSPackageManager sInstance;

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HMSPackageManager();
        }
        return sInstance;
    }
}
