package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the Baidu common library's device id: "<32 hex>|<n>", the hex being the MD5 of the
 * device's ANDROID_ID and the package name, so it is the same on every call.
 */
public class CommonParam {

    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest)) + "|" + 1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
