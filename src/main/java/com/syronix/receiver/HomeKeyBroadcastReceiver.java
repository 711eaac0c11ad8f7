/*
 * Deprecated HybridBroadcastReceiver subclass whose receive, register and unregister methods have
 * empty bodies. Subclasses must still implement notifyHomeKey.
 */
package com.syronix.receiver;

import android.app.Activity;
import android.content.Intent;

/**
 * 监听Home键事件
 */
@Deprecated
public abstract class HomeKeyBroadcastReceiver extends HybridBroadcastReceiver {

    public HomeKeyBroadcastReceiver(Activity activity) {
        super(activity);
    }

    @Override
    public void notifyReceive(Intent intent) {

    }

    public void registerHomeListener() {

    }

    public void unRegisterHomeListener() {

    }

    public abstract void notifyHomeKey();
}
