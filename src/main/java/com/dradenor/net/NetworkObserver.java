package com.dradenor.net;

/**
 * Told by NetworkMonitor when the network comes, goes or changes type.
 */
public interface NetworkObserver {
    void onConnectionTypeChanged(NetworkChangeDetector.ConnectionType type);

    void onNetworkConnect(NetworkChangeDetector.NetworkInformation networkInformation);

    void onNetworkDisconnect(long netId);
}
