package com.dradenor.net;

import okhttp3.OkHttpClient;

/**
 * Hands out builders of one shared OkHttp client, so that every client made from them shares its
 * connection pool and dispatcher.
 */
public class OkHttpClientFactory {
    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    private final OkHttpClient mShared = new OkHttpClient();

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder createClientBuilder() {
        return mShared.newBuilder();
    }
}
