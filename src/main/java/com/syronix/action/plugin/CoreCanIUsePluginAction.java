/*
 * Reports whether the page's name resolves to a usable action. HybridActionManager looks the name
 * up for the call's web view, and an action the provider marks as default counts as unavailable.
 */
package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.action.model.HYCore_canIUseModel;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether the page can call the action of the name.
 */
public class CoreCanIUsePluginAction {

    public void onPluginAction(PluginCall call, HYCore_canIUseModel.Param param, Callback<HYCore_canIUseModel.Result> callback) {
        HYCore_canIUseModel.Result result = new HYCore_canIUseModel.Result();
        // An empty or null name leaves canIUse at its default false.
        if (!TextUtils.isEmpty(param.name)) {
            // Only a JSPluginCall carries a web view; other calls do the lookup with null.
            HybridWebView webView = call instanceof JSPluginCall ? ((JSPluginCall) call).getWebView() : null;
            WebAction action = HybridActionManager.getInstance().getWebAction(webView, param.name);
            result.canIUse = action != null && !HybridManager.getInstance().getHybridProvider().isDefaultAction(action);
        }
        callback.callback(result);
    }
}
