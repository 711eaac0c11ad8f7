/*
 * Opens the host app's debug page through the provider's debug page implementation and reports
 * status 1 when one exists.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_showDebugerModel;
import com.syronix.export.HybridManager;
import com.syronix.export.ILaunchDebugPage;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Opens the app's debug page; 0 when the app has none.
 */
public class CoreShowDebuggerPluginAction {

    public void onPluginAction(PluginCall call, HYCore_showDebugerModel.Param param, Callback<HYCore_showDebugerModel.Result> callback) {
        HYCore_showDebugerModel.Result result = new HYCore_showDebugerModel.Result();
        ILaunchDebugPage debugPage = HybridManager.getInstance().getHybridProvider().getDebugPageImpl();
        if (debugPage != null) {
            // The page is started from the calling activity.
            debugPage.startDebugPage(call.getActivity());
            result.status = 1;
        }
        callback.callback(result);
    }
}
