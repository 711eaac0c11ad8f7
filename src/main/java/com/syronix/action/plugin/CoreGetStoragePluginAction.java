/*
 * Reads a value that the page stored earlier through the shared web storage and returns it as the
 * result's value.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_getStorageModel;
import com.syronix.common.WebStorageBridge;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * The value stored under the key, "" when there is none.
 */
public class CoreGetStoragePluginAction {

    public void onPluginAction(PluginCall call, HYCore_getStorageModel.Param param, Callback<HYCore_getStorageModel.Result> callback) {
        HYCore_getStorageModel.Result result = new HYCore_getStorageModel.Result();
        // The lookup is left to WebStorageBridge.
        result.value = WebStorageBridge.getValue(param.key);
        callback.callback(result);
    }
}
