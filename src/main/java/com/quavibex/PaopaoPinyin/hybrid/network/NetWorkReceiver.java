/*
 * On each connectivity broadcast, computes a network code from the connection state and the mobile
 * network class. It turns that code into a JSON string with "isConnected" and "networkType" and
 * passes it to the listener only when the code differs from the last one delivered. The last code
 * is kept in the receiver instance, so repeated broadcasts for an unchanged state are dropped.
 */
package com.quavibex.PaopaoPinyin.hybrid.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.utils.NetUtils;

import org.json.JSONObject;

/**
 * 网络监听
 */
public class NetWorkReceiver extends BroadcastReceiver {
    private NetworkChangeListener listener;
    /**
     * Starts at -1, outside the codes 0 to 5, so the first broadcast reaches a listener that is
     * already set.
     */
    private int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int networkType;

            boolean isConnected = NetUtils.isNetworkConnected();
            if (!isConnected) {
                networkType = 0;
            } else {
                // Class 0 becomes code 5 ("error") and classes 1 to 4 keep their value. Any other
                // class becomes 0, the same code used when disconnected.
                int type = NetUtils.getMobileNetworkClass();
                if (type == 0) {
                    networkType = 5;
                } else if (type == 1) {
                    networkType = 1;
                } else if (type == 2) {
                    networkType = 2;
                } else if (type == 3) {
                    networkType = 3;
                } else if (type == 4) {
                    networkType = 4;
                } else {
                    networkType = 0;
                }
            }

            JSONObject object = new JSONObject();
            object.put("isConnected", networkType != 0);
            String networkTypeStr = "";
            switch (networkType) {
                case 1:
                    networkTypeStr = "wifi";
                    break;
                case 2:
                    networkTypeStr = "2g";
                    break;
                case 3:
                    networkTypeStr = "3g";
                    break;
                case 4:
                    networkTypeStr = "4g";
                    break;
                case 5:
                    networkTypeStr = "error";
                    break;
            }
            object.put("networkType", networkTypeStr);
            // The last code is updated only when a listener is set, so a change seen before one is
            // attached is still reported later. Example: codes 2, 2, 3 produce two calls.
            if (listener != null && networkType != lastNetworkType) {
                lastNetworkType = networkType;
                listener.onNetworkChanged(context, object.toString());
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(Context context, String netType);
    }
}
