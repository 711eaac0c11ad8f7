/*
 * Gives the app's network type and operator id from a single lazily built Provider. getInstance
 * creates a MonitoredNetworkProvider for the current application, initializes it, and only then
 * publishes the instance, so callers never see an uninitialized provider.
 */
package com.dradenor.net;

import com.baidu.homework.base.InitApplication;

/**
 * The current network type and operator, cached by a provider that follows NetworkMonitor.
 */
public class ZybNetwork {
    private static volatile ZybNetwork sInstance;
    private final Provider mProvider;

    private ZybNetwork(Provider provider) {
        mProvider = provider;
    }

    public static ZybNetwork getInstance() {
        // Double-checked locking on a volatile field builds the provider at most once.
        if (sInstance == null) {
            synchronized (ZybNetwork.class) {
                if (sInstance == null) {
                    Provider provider = new MonitoredNetworkProvider(InitApplication.getApplication());
                    provider.initialize();
                    sInstance = new ZybNetwork(provider);
                }
            }
        }
        return sInstance;
    }

    /** Never null; CONNECTION_UNKNOWN until the provider knows better. */
    public ZybNetworkType getNetworkType() {
        ZybNetworkType type = mProvider.getNetworkType();
        // Maps a null from the provider to UNKNOWN.
        return type == null ? ZybNetworkType.CONNECTION_UNKNOWN : type;
    }

    public String getOperatorId() {
        // Passed through as the provider returns it.
        return mProvider.getOperatorId();
    }

    public interface Provider {
        void initialize();

        boolean isNetworkConnected();

        ZybNetworkType getNetworkType();

        String getIpAddress();

        String getOperatorId();

        void refresh();
    }
}
