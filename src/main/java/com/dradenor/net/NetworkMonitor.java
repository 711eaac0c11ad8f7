/*
 * Reports default-network changes from ConnectivityManager to observers. The first addObserver
 * registers one default-network callback; onAvailable and onLost tell every observer about
 * connects and losses, then typeMayHaveChanged compares the active connection type with mLastType
 * and announces a change only when it differs. typeOf and mobileType map NetworkInfo types and
 * subtypes onto NetworkChangeDetector's connection types.
 */
package com.dradenor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.InitApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the default network through ConnectivityManager and tells its observers when a network
 * connects, disconnects or changes type. The callback is registered with the first observer.
 */
public class NetworkMonitor {
    /**
     * Copy-on-write, so observers can be added or removed while a callback iterates them.
     */
    private final List<NetworkObserver> mObservers = new CopyOnWriteArrayList<>();
    /**
     * Set once the callback is registered; removing observers never unregisters it.
     */
    private boolean mRegistered;
    /**
     * Last type announced, the baseline that typeMayHaveChanged compares against.
     */
    private NetworkChangeDetector.ConnectionType mLastType;

    NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public void addObserver(NetworkObserver observer) {
        // Registration happens with the first observer; later calls return early in register.
        mObservers.add(observer);
        register();
    }

    public void removeObserver(NetworkObserver observer) {
        mObservers.remove(observer);
    }

    public NetworkChangeDetector.ConnectionType getCurrentConnectionType() {
        ConnectivityManager cm = connectivityManager();
        // No ConnectivityManager gives UNKNOWN; no active network gives NONE through typeOf.
        return cm == null ? NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN : typeOf(cm.getActiveNetworkInfo());
    }

    private static ConnectivityManager connectivityManager() {
        Context context = InitApplication.getApplication();
        // Null while InitApplication has no application yet.
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private synchronized void register() {
        ConnectivityManager cm = connectivityManager();
        // A missing ConnectivityManager leaves mRegistered false, so a later addObserver tries
        // again.
        if (mRegistered || cm == null) {
            return;
        }
        mRegistered = true;
        // Taking the baseline now means the first callback reports a type change only if the type
        // has moved since registration.
        mLastType = getCurrentConnectionType();
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                NetworkChangeDetector.NetworkInformation info = new NetworkChangeDetector.NetworkInformation(
                        networkInfo != null ? typeOf(networkInfo) : getCurrentConnectionType(), addressesOf(cm.getLinkProperties(network)));
                for (NetworkObserver observer : mObservers) {
                    observer.onNetworkConnect(info);
                }
                // Runs after the observers' connect calls, so onNetworkConnect comes before any
                // onConnectionTypeChanged.
                typeMayHaveChanged();
            }

            @Override
            public void onLost(Network network) {
                for (NetworkObserver observer : mObservers) {
                    // Observers get the lost network's handle, not a NetworkInformation.
                    observer.onNetworkDisconnect(network.getNetworkHandle());
                }
                typeMayHaveChanged();
            }
        });
    }

    private void typeMayHaveChanged() {
        NetworkChangeDetector.ConnectionType type = getCurrentConnectionType();
        // Example: mLastType is WIFI and Wi-Fi is lost with no other network: the type is NONE, so
        // observers get NONE once; a later check that still finds NONE sends nothing.
        if (type != mLastType) {
            mLastType = type;
            for (NetworkObserver observer : mObservers) {
                observer.onConnectionTypeChanged(type);
            }
        }
    }

    private static NetworkChangeDetector.IPAddress[] addressesOf(LinkProperties properties) {
        if (properties == null) {
            return null;
        }
        List<LinkAddress> links = properties.getLinkAddresses();
        // One IPAddress per link address, in the order LinkProperties lists them.
        NetworkChangeDetector.IPAddress[] addresses = new NetworkChangeDetector.IPAddress[links.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = new NetworkChangeDetector.IPAddress(links.get(i).getAddress().getAddress());
        }
        return addresses;
    }

    static NetworkChangeDetector.ConnectionType typeOf(NetworkInfo info) {
        // A null or disconnected info is NONE.
        if (info == null || !info.isConnected()) {
            return NetworkChangeDetector.ConnectionType.CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkChangeDetector.ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkChangeDetector.ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Example: TYPE_MOBILE with subtype NETWORK_TYPE_LTE maps to CONNECTION_4G.
                return mobileType(info.getSubtype());
            default:
                // Other transport types, such as Bluetooth or VPN, are UNKNOWN.
                return NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN;
        }
    }

    private static NetworkChangeDetector.ConnectionType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkChangeDetector.ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkChangeDetector.ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkChangeDetector.ConnectionType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkChangeDetector.ConnectionType.CONNECTION_5G;
            default:
                // Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, give UNKNOWN.
                return NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN;
        }
    }
}
