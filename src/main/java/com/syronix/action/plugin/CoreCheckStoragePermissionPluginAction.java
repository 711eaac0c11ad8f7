/*
 * Answers checkStoragePermission with 1 when the call's activity holds WRITE_EXTERNAL_STORAGE and
 * 0 otherwise, sending the answer before returning.
 */
package com.syronix.action.plugin;

import android.Manifest;

import com.baidu.homework.base.Callback;
import com.dradenor.permission.PermissionCheck;
import com.syronix.action.model.HYCore_checkStoragePermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether the app holds the permission (1) or not (0).
 */
public class CoreCheckStoragePermissionPluginAction {

    public void onPluginAction(PluginCall call, HYCore_checkStoragePermissionModel.Param param, Callback<HYCore_checkStoragePermissionModel.Result> callback) {
        HYCore_checkStoragePermissionModel.Result result = new HYCore_checkStoragePermissionModel.Result();
        // The write permission alone decides the storage answer, and the user is never prompted
        // here.
        result.permission = PermissionCheck.hasPermissions(call.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0;
        callback.callback(result);
    }
}
