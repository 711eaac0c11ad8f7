package com.baidu.homework.base;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * What the app tells the network layer: its hosts, cookies, signing, error handling and extra
 * common parameters.
 */
public interface INetConfig {
    /** The API host (scheme and authority, e.g. http://127.0.0.1:8080). */
    String getHost();

    /** The host for a named service; the API host when the key is not known. */
    String getHost(String hostKey);

    String getOnlineHost();

    String decryptString(String input);

    <T> T decrypt(T respBody);

    <T> T encrypt(T respBody, boolean getSign);

    /** The request's signature over its "key=value" parameters. */
    String getSignFromBaseUtil(List<String> params);

    boolean isBaseUtilInitSuccess();

    /** Called for each server or network error of an API request before its listener hears it. */
    void processErrorCode(Request request, ErrorCode errorCode);

    /** Adds the cookies ("name=value") that a request for the given result type sends. */
    void processCookieHeader(Type type, List<String> cookieHeaderValueList);

    /** Sets the login cookies for the web pages of the given domain. */
    void processLoginCookie(String cookieDomain);

    /** Parameters added to every request; may be null. */
    Map<String, String> getExtraNetCommonParams();

    SSLSocketFactory getSSLSocketFactory();

    Proxy getProxy();
}
