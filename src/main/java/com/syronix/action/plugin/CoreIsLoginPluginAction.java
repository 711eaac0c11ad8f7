/*
 * Reports the login state from the host app's login provider as 1 or 0.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_isLoginModel;
import com.syronix.export.HybridManager;
import com.syronix.export.ILogin;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Whether the user is logged in (1), as the app's login says.
 */
public class CoreIsLoginPluginAction {

    public void onPluginAction(PluginCall call, HYCore_isLoginModel.Param param, Callback<HYCore_isLoginModel.Result> callback) {
        HYCore_isLoginModel.Result result = new HYCore_isLoginModel.Result();
        ILogin login = HybridManager.getInstance().getHybridProvider().getLoginImpl();
        // The && is evaluated before ?:, so a missing login provider gives 0 and getLoginStatus is
        // not called.
        result.isLogin = login != null && login.getLoginStatus() ? 1 : 0;
        callback.callback(result);
    }
}
