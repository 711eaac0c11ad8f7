/*
 * Wraps one NetWorkReceiver created at construction. It forwards a listener to that receiver and
 * registers or unregisters it with a Context for connectivity-change broadcasts. Callers set the
 * listener and register, then unregister with a Context when done.
 */
package com.quavibex.PaopaoPinyin.hybrid.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 检测网络变化，创建Receiver，并提供注册及解绑接口
 */
public class NetWorkMonitor {

    private NetWorkReceiver receiver;

    public NetWorkMonitor() {
        createReceiver();
    }

    private void createReceiver() {
        receiver = new NetWorkReceiver();
    }

    public void setListener(NetWorkReceiver.NetworkChangeListener listener) {
        if (receiver != null) {
            receiver.setListener(listener);
        }
    }

    /**
     * A null Context makes this a no-op, and the filter holds only the connectivity-change action.
     */
    public void register(Context context) {
        if (receiver == null || context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        if (receiver == null || context == null) {
            return;
        }
        context.unregisterReceiver(receiver);
    }
}
