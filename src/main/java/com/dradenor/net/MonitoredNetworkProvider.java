/*
 * Keeps a cached snapshot of network type, IP address and operator id, fed by NetworkMonitor
 * callbacks and read through ZybNetwork.Provider. initialize registers the object as an observer
 * and seeds the snapshot. After that, connect, disconnect and type-change events all go through
 * onConnectionTypeChangedImpl, which updates the type when one is given and re-reads IP and
 * operator id under the write lock. Getters take the read lock, so a read waits while an update is
 * running. Before initialize, the type is CONNECTION_UNKNOWN and IP and operator id are null.
 */
package com.dradenor.net;

import android.content.Context;

import com.baidu.homework.common.utils.DeviceUtils;
import com.baidu.homework.common.utils.NetUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class MonitoredNetworkProvider implements NetworkObserver, ZybNetwork.Provider {
    private final Context context;
    private volatile ZybNetworkType mConnectionType = ZybNetworkType.CONNECTION_UNKNOWN;
    private volatile String mIpAddress;
    private volatile String mOperatorId;

    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    MonitoredNetworkProvider(Context context) {
        this.context = context;
    }

    /**
     * Seeding right after binding lets the getters return real values without waiting for the
     * first change event. The null IP makes refreshImpl look it up through IpUtils.
     */
    @Override
    public void initialize() {
        // unbind previous observer
        unbindObserver();
        // bind once again
        bindObserver();
        // update ip, operatorId and connect type immediately
        onConnectionTypeChangedImpl(connectTypeToNetworkType(NetworkMonitor.getInstance().getCurrentConnectionType()), null);
    }

    @Override
    public boolean isNetworkConnected() {
        Lock readLock = mReadWriteLock.readLock();
        readLock.lock();
        try {
            // Any type other than CONNECTION_NONE counts as connected, including the initial
            // CONNECTION_UNKNOWN.
            return mConnectionType != ZybNetworkType.CONNECTION_NONE;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public ZybNetworkType getNetworkType() {
        Lock readLock = mReadWriteLock.readLock();
        readLock.lock();
        try {
            return mConnectionType;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public String getIpAddress() {
        Lock readLock = mReadWriteLock.readLock();
        readLock.lock();
        try {
            return mIpAddress;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public String getOperatorId() {
        Lock readLock = mReadWriteLock.readLock();
        readLock.lock();
        try {
            return mOperatorId;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void refresh() {
        // A null type keeps the current type, and a null IP forces a fresh IpUtils lookup, so only
        // IP and operator id are re-read.
        onConnectionTypeChangedImpl(null, null);
    }

    public void bindObserver() {
        NetworkMonitor.getInstance().addObserver(this);
    }

    public void unbindObserver() {
        NetworkMonitor.getInstance().removeObserver(this);
    }

    private void refreshImpl(String ip) {
        // An IP passed in by the caller, such as one from a connect event, is used as is.
        // Otherwise IpUtils supplies it, falling back to DEFAULT_IP.
        mIpAddress = (ip == null ? IpUtils.getIpAddress(context) : ip);
        mOperatorId = DeviceUtils.getOperatorId(context);
    }

    void onConnectionTypeChangedImpl(ZybNetworkType networkType, String ip) {
        Lock writeLock = mReadWriteLock.writeLock();
        writeLock.lock();
        try {
            // Null means the type does not change; refresh relies on this.
            if (networkType != null) {
                mConnectionType = networkType;
            }
            refreshImpl(ip);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void onConnectionTypeChanged(NetworkChangeDetector.ConnectionType type) {
        onConnectionTypeChangedImpl(connectTypeToNetworkType(type), null);
    }

    @Override
    public void onNetworkConnect(NetworkChangeDetector.NetworkInformation networkInformation) {
        // A non-Wi-Fi connect is ignored while Wi-Fi is still up. For example, mobile data coming
        // up does not replace the Wi-Fi type and IP.
        if (networkInformation.type != NetworkChangeDetector.ConnectionType.CONNECTION_WIFI) {
            if (NetUtils.isWifiConnected()) {
                return;
            }
        }
        String ipv4Address = getIpFromNetworkInfo(networkInformation);
        onConnectionTypeChangedImpl(connectTypeToNetworkType(networkInformation.type), ipv4Address);
    }

    private String getIpFromNetworkInfo(NetworkChangeDetector.NetworkInformation info) {
        // get ipv4 address
        String ipv4Address = null;
        try {
            if (info.ipAddresses != null) {
                // Each 4-byte entry overwrites the previous one, so the last IPv4 address in the
                // array wins, and 16-byte IPv6 entries are skipped. If none is found the result
                // stays null and the IP is then looked up through IpUtils.
                for (int i = 0; i < info.ipAddresses.length; i++) {
                    byte[] adds = info.ipAddresses[i].address;
                    if (adds.length == 4) {
                        InetAddress inetAddress = InetAddress.getByAddress(adds);
                        ipv4Address = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (UnknownHostException e) {
        }
        return ipv4Address;
    }

    @Override
    public void onNetworkDisconnect(long netId) {
        // The event is ignored while another network is still connected. Otherwise the type
        // becomes CONNECTION_NONE and DEFAULT_IP is stored directly, with no lookup.
        if (NetUtils.isNetworkConnected()) {
            return;
        }
        onConnectionTypeChangedImpl(ZybNetworkType.CONNECTION_NONE, IpUtils.DEFAULT_IP);
    }

    static ZybNetworkType connectTypeToNetworkType(NetworkChangeDetector.ConnectionType type) {
        ZybNetworkType networkType;
        switch (type) {
            case CONNECTION_WIFI:
            // Ethernet is reported as CONNECTION_WIFI, and any type not listed maps to
            // CONNECTION_UNKNOWN.
            case CONNECTION_ETHERNET:
                networkType = ZybNetworkType.CONNECTION_WIFI;
                break;
            case CONNECTION_2G:
                networkType = ZybNetworkType.CONNECTION_2G;
                break;
            case CONNECTION_3G:
                networkType = ZybNetworkType.CONNECTION_3G;
                break;
            case CONNECTION_4G:
                networkType = ZybNetworkType.CONNECTION_4G;
                break;
            case CONNECTION_5G:
                networkType = ZybNetworkType.CONNECTION_5G;
                break;
            case CONNECTION_NONE:
                networkType = ZybNetworkType.CONNECTION_NONE;
                break;
            default:
                networkType = ZybNetworkType.CONNECTION_UNKNOWN;
                break;
        }
        return networkType;
    }
}
