/*
 * Reports whether the network is connected and what kind of connection it is.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.NetUtils;
import com.syronix.action.model.HYCore_netStatusModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * The network: connected or not, and "wifi", "mobile" or "none".
 */
public class CoreNetStatusPluginAction {

    public void onPluginAction(PluginCall call, HYCore_netStatusModel.Param param, Callback<HYCore_netStatusModel.Result> callback) {
        HYCore_netStatusModel.Result result = new HYCore_netStatusModel.Result();
        result.isConnected = NetUtils.isNetworkConnected();
        // A disconnected device gives "none" without the Wi-Fi check; a connected one gives "wifi"
        // or, failing that, "mobile".
        result.networkType = !result.isConnected ? "none" : NetUtils.isWifiConnected() ? "wifi" : "mobile";
        callback.callback(result);
    }
}
