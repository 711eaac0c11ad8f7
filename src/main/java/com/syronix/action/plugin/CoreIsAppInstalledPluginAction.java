/*
 * Checks whether the named package is installed by asking the package manager for its info.
 */
package com.syronix.action.plugin;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_isAppInstalledModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether an app of the package is installed.
 */
public class CoreIsAppInstalledPluginAction {

    public void onPluginAction(PluginCall call, HYCore_isAppInstalledModel.Param param, Callback<HYCore_isAppInstalledModel.Result> callback) {
        HYCore_isAppInstalledModel.Result result = new HYCore_isAppInstalledModel.Result();
        // An empty package name skips the lookup and leaves isInstalled at its default.
        if (!TextUtils.isEmpty(param.packageName)) {
            try {
                // Flags 0 asks for no extra details. The call throws NameNotFoundException when no
                // such package is installed.
                call.getActivity().getPackageManager().getPackageInfo(param.packageName, 0);
                result.isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                result.isInstalled = false;
            }
        }
        callback.callback(result);
    }
}
