/*
 * Turns connectivity changes into calls of a no-argument callback, and picks how to listen by API
 * level as soon as the monitor is built. From API 24 it follows the default network, on API 21 to
 * 23 it uses a callback for a plain NetworkRequest, and below 21 it uses a connectivity-change
 * broadcast. Both listeners are created, but the init block registers only one.
 */
package com.dradenor.fmp.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

class NetworkMonitor(context: Context, private val callback: () -> Unit) {
    private var networkBroadcastReceiver = NetworkBroadcastReceiver()
    private var networkCallback = NetworkCallback()

    init {
        // This is a safe cast, so if no ConnectivityManager comes back, nothing is registered on
        // API 21 and up, and no error is raised.
        val connectivityManager  = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    networkCallback
                )
            } else {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ANDROID_NET_CHANGE_ACTION)
                context.registerReceiver(networkBroadcastReceiver, intentFilter)
            }
        }
    }

    /**
     * Fires on both gain and loss, and passes no network, so the listener must read the current
     * state itself.
     */
    inner class NetworkCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            callback.invoke()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            callback.invoke()
        }
    }

    inner class NetworkBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ANDROID_NET_CHANGE_ACTION -> {
                    callback.invoke()
                }
            }
        }
    }

    companion object {
        private const val ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }
}
