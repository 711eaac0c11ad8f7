package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_storageModel;
import com.syronix.common.WebStorageBridge;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Stores the page's value under its key; a key or value that is missing stores nothing (0).
 */
public class CoreStoragePluginAction {

    public void onPluginAction(PluginCall call, HYCore_storageModel.Param param, Callback<HYCore_storageModel.Result> callback) {
        HYCore_storageModel.Result result = new HYCore_storageModel.Result();
        if (!TextUtils.isEmpty(param.key) && !TextUtils.isEmpty(param.value)) {
            WebStorageBridge.saveValue(param.key, param.value);
            result.status = 1;
        }
        callback.callback(result);
    }
}
