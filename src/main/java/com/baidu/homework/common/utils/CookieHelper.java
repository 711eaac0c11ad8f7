package com.baidu.homework.common.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookies that the web views hold for a url.
 */
public class CookieHelper {
    /**
     * The url's cookies as "name=value" strings, or null when there are none.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getCookieHeaders(String url, Class<T> type) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String cookie : cookies.split(";")) {
            if (!TextUtils.isEmpty(cookie.trim())) {
                result.add(cookie.trim());
            }
        }
        return (List<T>) result;
    }
}
