package com.baidu.homework.common.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when every character is a digit, e.g. "13800000000"; false for "" and null. */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The text URL-encoded as UTF-8, or "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL of the large picture of a picture id, on the API host; "" without an id. */
    public static String getBigPic(String pid) {
        return picUrl(pid, "big");
    }

    /** The URL of the small picture of a picture id, on the API host; "" without an id. */
    public static String getSmallPic(String pid) {
        return picUrl(pid, "small");
    }

    private static String picUrl(String pid, String size) {
        if (pid == null || pid.isEmpty()) {
            return "";
        }
        return com.baidu.homework.base.NetConfig.getHost() + "/pic/" + size + "/" + pid;
    }
}
