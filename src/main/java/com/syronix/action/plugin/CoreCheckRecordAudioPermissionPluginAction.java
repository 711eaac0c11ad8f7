/*
 * Answers checkRecordAudioPermission with 1 when the call's activity holds RECORD_AUDIO and 0
 * otherwise, sending the answer before the method returns.
 */
package com.syronix.action.plugin;

import android.Manifest;

import com.baidu.homework.base.Callback;
import com.dradenor.permission.PermissionCheck;
import com.syronix.action.model.HYCore_checkRecordAudioPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether the app holds the permission (1) or not (0).
 */
public class CoreCheckRecordAudioPermissionPluginAction {

    public void onPluginAction(PluginCall call, HYCore_checkRecordAudioPermissionModel.Param param, Callback<HYCore_checkRecordAudioPermissionModel.Result> callback) {
        HYCore_checkRecordAudioPermissionModel.Result result = new HYCore_checkRecordAudioPermissionModel.Result();
        // This reads the current grant only, so the user is never prompted here.
        result.permission = PermissionCheck.hasPermissions(call.getActivity(), Manifest.permission.RECORD_AUDIO) ? 1 : 0;
        callback.callback(result);
    }
}
