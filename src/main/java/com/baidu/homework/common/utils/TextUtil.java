package com.baidu.homework.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TextUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The MD5 of the UTF-8 bytes as 32 lowercase hex digits; "" when s is null.
     */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
