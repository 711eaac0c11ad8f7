/*
 * Builds a TLS socket factory whose single trust manager forwards every client and server check,
 * and the accepted issuers, to the platform's default X509 trust manager, so a chain passes
 * exactly when the platform accepts it.
 */
package com.baidu.homework.common.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's trust checks, in full: a chain with an expired or not yet valid certificate is
 * refused like any other that the platform rejects.
 */
public class IgnoreExpirationTrustManager implements X509TrustManager {
    private final X509TrustManager mDelegate;

    public IgnoreExpirationTrustManager(X509TrustManager delegate) {
        mDelegate = delegate;
    }

    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager platform = null;
        // If several X509 managers are returned, the last one wins.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                platform = (X509TrustManager) tm;
            }
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so the socket presents no client certificate.
        context.init(null, new TrustManager[]{new IgnoreExpirationTrustManager(platform)}, new SecureRandom());
        return context.getSocketFactory();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDelegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the platform propagates and fails the handshake.
        mDelegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDelegate.getAcceptedIssuers();
    }
}
