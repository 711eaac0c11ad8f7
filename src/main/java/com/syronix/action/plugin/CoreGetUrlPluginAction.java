/*
 * Returns the URL of the web view behind the call.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_getUrlModel;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * The URL of the calling page.
 */
public class CoreGetUrlPluginAction {

    public void onPluginAction(PluginCall call, HYCore_getUrlModel.Param param, Callback<HYCore_getUrlModel.Result> callback) {
        HYCore_getUrlModel.Result result = new HYCore_getUrlModel.Result();
        // For a call that is not a JS call, or one with no web view, url is left unset and the
        // result is still sent.
        if (call instanceof JSPluginCall && ((JSPluginCall) call).getWebView() != null) {
            result.url = ((JSPluginCall) call).getWebView().getUrl();
        }
        callback.callback(result);
    }
}
