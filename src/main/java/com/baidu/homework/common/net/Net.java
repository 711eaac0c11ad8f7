package com.baidu.homework.common.net;

import android.net.Uri;

import com.baidu.homework.base.InitApplication;

import java.security.MessageDigest;
import java.util.TreeMap;

/**
 * The app's requests: common parameters and the sign of a url.
 */
public class Net {
    /**
     * Adds the app's identity (cuid, version, channel) to the url's query; its own keys stay.
     */
    public static String appendCommonParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String[][] common = {{"cuid", InitApplication.getCuid()}, {"vc", String.valueOf(InitApplication.getVersionCode())},
                {"vcname", InitApplication.getVersionName()}, {"channel", InitApplication.getChannel()}};
        for (String[] param : common) {
            if (uri.getQueryParameter(param[0]) == null) {
                builder.appendQueryParameter(param[0], param[1]);
            }
        }
        return builder.build().toString();
    }

    /**
     * The url with its common parameters and a sign: the MD5 of its parameters sorted by key.
     */
    public static String signUrlString(String url) {
        Uri uri = Uri.parse(appendCommonParams(url));
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String key : uri.getQueryParameterNames()) {
            sorted.put(key, uri.getQueryParameter(key));
        }
        StringBuilder plain = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : sorted.entrySet()) {
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b));
            }
            return uri.buildUpon().appendQueryParameter("sign", sign.toString()).build().toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
