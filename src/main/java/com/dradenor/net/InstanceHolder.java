package com.dradenor.net;

/**
 * <p>
 * Holder class.
 * </p>
 */
class InstanceHolder {
    /**
     * Built once, when this class is first initialized; the JVM makes that initialization lazy and
     * thread-safe.
     */
    static final NetworkMonitor instance = new NetworkMonitor();
}
