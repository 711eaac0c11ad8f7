/*
 * Checks that RLogAdapter.getNetworkType follows connectivity changes: the active NetworkInfo is
 * set on the shadow ConnectivityManager and the registered NetworkCallbacks are fired by hand.
 * Before that, reflection clears ZybNetwork's sInstance and resets NetworkMonitor's mRegistered
 * flag so they start over with this test's application. Wi-Fi reads "wifi", a lost network with no
 * active info reads "off", and an LTE mobile network reported available reads "4G".
 */
package com.dradenor.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.baidu.homework.common.net.TestHost;
import com.syronix.rlog.logger.RLogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job: the network type that RLog reports follows the connectivity callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {

    @Test
    public void wifiThenNoNetwork() throws Exception {
        Application app = TestHost.start();
        // the network singletons outlive the application of an earlier test: start them afresh
        java.lang.reflect.Field instance = ZybNetwork.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A null static lets the next access build a new instance.
        instance.set(null, null);
        java.lang.reflect.Field registered = NetworkMonitor.class.getDeclaredField("mRegistered");
        registered.setAccessible(true);
        // With mRegistered false, the monitor treats itself as not yet registered.
        registered.set(NetworkMonitor.getInstance(), false);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // No callback has fired yet, so this value comes from the active info alone.
        assertEquals("wifi", RLogAdapter.getNetworkType());

        // Active info is cleared before onLost so the type read after the callback sees no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Network lost = ShadowNetwork.newInstance(7);
        // Every registered callback is fired, so the result does not depend on which one the
        // network code owns.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(lost);
        }
        assertEquals("off", RLogAdapter.getNetworkType());

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(8));
        }
        assertEquals("4G", RLogAdapter.getNetworkType());
    }
}
