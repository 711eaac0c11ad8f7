package com.baidu.homework.common.utils;

import android.net.Uri;

import com.baidu.homework.base.INetConfig;
import com.baidu.homework.base.NetConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's cookies, as the app's net config gives them: those an API request sends, and the
 * login cookies set for web pages.
 */
public class CookieHelper {
    /** Cookies that every web page of the app gets besides the login ones. */
    public static final String[] COMMON_COOKIES = {"os=android"};

    /** The "name=value" cookies that a request to the URL for the given result type sends. */
    public static List<String> getCookieHeaders(String url, Type type) {
        List<String> cookies = new ArrayList<>();
        INetConfig config = NetConfig.get();
        if (config != null) {
            config.processCookieHeader(type, cookies);
        }
        return cookies;
    }

    /** Sets the login cookies for the pages of the URL's host (or of the value as a domain). */
    public static void setupCookie(String url) {
        INetConfig config = NetConfig.get();
        if (config == null || url == null) {
            return;
        }
        String host = Uri.parse(url).getHost();
        config.processLoginCookie(host == null ? url : host);
    }
}
