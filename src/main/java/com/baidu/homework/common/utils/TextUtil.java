package com.baidu.homework.common.utils;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when every character is a digit, e.g. "13800000000"; false for "" and null.
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
