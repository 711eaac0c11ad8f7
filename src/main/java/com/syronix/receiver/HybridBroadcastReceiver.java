/*
 * Base receiver that holds its Activity only through a weak reference. It forwards each broadcast
 * to notifyReceive only while that Activity is still reachable and not finishing.
 */
package com.syronix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public abstract class HybridBroadcastReceiver extends BroadcastReceiver {

    public HybridBroadcastReceiver(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    WeakReference<Activity> weakReference;


    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = weakReference.get();
        // Drops the broadcast once the Activity has been collected or is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        notifyReceive(intent);
    }


    public abstract void notifyReceive(Intent intent);
}
