/*
 * Hides the loading view of the hosting activity when that activity implements
 * WebViewLoadListener, and reports status 1 in that case.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_removeLoadingModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.WebViewLoadListener;

/**
 * Hides the page's loading view; 0 when the page has none.
 */
public class CoreRemoveLoadingPluginAction {

    public void onPluginAction(PluginCall call, HYCore_removeLoadingModel.Param param, Callback<HYCore_removeLoadingModel.Result> callback) {
        HYCore_removeLoadingModel.Result result = new HYCore_removeLoadingModel.Result();
        // Activities that do not implement the listener are left alone, and status keeps its
        // default.
        if (call.getActivity() instanceof WebViewLoadListener) {
            ((WebViewLoadListener) call.getActivity()).hideLoadView();
            result.status = 1;
        }
        callback.callback(result);
    }
}
