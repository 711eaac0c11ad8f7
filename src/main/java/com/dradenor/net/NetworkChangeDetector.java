/*
 * Holds the value types NetworkMonitor hands to observers: a connection type and, for a connected
 * network, its type and addresses.
 */
package com.dradenor.net;

/**
 * The types NetworkMonitor reports: connection types and what it knows of a connected network.
 */
public class NetworkChangeDetector {

    public enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_5G,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G,
        CONNECTION_NONE
    }

    public static class IPAddress {
        /**
         * Raw address bytes, 4 for IPv4 and 16 for IPv6, as InetAddress gives them.
         */
        public final byte[] address;

        public IPAddress(byte[] address) {
            this.address = address;
        }
    }

    public static class NetworkInformation {
        public final ConnectionType type;
        /**
         * Null when the network's link properties were unavailable.
         */
        public final IPAddress[] ipAddresses;

        public NetworkInformation(ConnectionType type, IPAddress[] ipAddresses) {
            this.type = type;
            this.ipAddresses = ipAddresses;
        }
    }
}
