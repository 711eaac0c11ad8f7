/*
 * Removes one key from the shared web storage that the storage actions use.
 */
package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_removeStorageModel;
import com.syronix.common.WebStorageBridge;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Drops the value stored under the key; a missing key drops nothing (0).
 */
public class CoreRemoveStoragePluginAction {

    public void onPluginAction(PluginCall call, HYCore_removeStorageModel.Param param, Callback<HYCore_removeStorageModel.Result> callback) {
        HYCore_removeStorageModel.Result result = new HYCore_removeStorageModel.Result();
        // Status 1 only says that a removal was asked for, not that the key held a value.
        if (!TextUtils.isEmpty(param.key)) {
            WebStorageBridge.removeValue(param.key);
            result.status = 1;
        }
        callback.callback(result);
    }
}
