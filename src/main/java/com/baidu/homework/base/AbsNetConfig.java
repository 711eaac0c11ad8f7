package com.baidu.homework.base;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;

import java.net.Proxy;

import javax.net.ssl.SSLSocketFactory;

/**
 * INetConfig with the hooks that an app may leave alone: no error or login-cookie handling, the
 * platform's SSL and no proxy.
 */
public abstract class AbsNetConfig implements INetConfig {

    @Override
    public void processErrorCode(Request request, ErrorCode errorCode) {
    }

    @Override
    public void processLoginCookie(String cookieDomain) {
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    @Override
    public Proxy getProxy() {
        return null;
    }
}
