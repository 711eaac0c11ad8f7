/*
 * Answers checkCameraPermission with 1 when the call's activity holds CAMERA and 0 otherwise,
 * sending the answer before the method returns.
 */
package com.syronix.action.plugin;

import android.Manifest;

import com.baidu.homework.base.Callback;
import com.dradenor.permission.PermissionCheck;
import com.syronix.action.model.HYCore_checkCameraPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether the app holds the permission (1) or not (0).
 */
public class CoreCheckCameraPermissionPluginAction {

    public void onPluginAction(PluginCall call, HYCore_checkCameraPermissionModel.Param param, Callback<HYCore_checkCameraPermissionModel.Result> callback) {
        HYCore_checkCameraPermissionModel.Result result = new HYCore_checkCameraPermissionModel.Result();
        // This reads the current grant only, unlike the apply actions, so a missing permission is
        // never requested here.
        result.permission = PermissionCheck.hasPermissions(call.getActivity(), Manifest.permission.CAMERA) ? 1 : 0;
        callback.callback(result);
    }
}
