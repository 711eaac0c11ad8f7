package com.dradenor.net;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient; each caller gets a builder that shares its pools.
 */
public class OkHttpClientFactory {

    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    private final OkHttpClient shared = new OkHttpClient();

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder createClientBuilder() {
        return shared.newBuilder();
    }
}
