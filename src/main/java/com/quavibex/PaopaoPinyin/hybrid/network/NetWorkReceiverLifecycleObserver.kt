package com.quavibex.PaopaoPinyin.hybrid.network

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells [onChange] of each change of the network while its screen lives: the monitor is registered
 * on create and unregistered on destroy.
 */
class NetWorkReceiverLifecycleObserver(private val onChange: (Context, String) -> Unit) :
    DefaultLifecycleObserver {
    private val monitor = NetWorkMonitor()

    override fun onCreate(owner: LifecycleOwner) {
        monitor.setListener { context, netType -> onChange(context, netType) }
        monitor.register(owner as? Context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        monitor.unregister(owner as? Context)
    }
}
