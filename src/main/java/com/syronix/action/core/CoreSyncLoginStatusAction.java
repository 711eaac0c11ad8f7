package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.export.HybridManager;
import com.syronix.export.ILogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * core_syncLoginStatus {login, zybuss, uid, phoneNum, isNewUser}: the page tells the app it logged
 * in (login true) or out; answers {result} with whether the app took it.
 */
public class CoreSyncLoginStatusAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        ILogin login = HybridManager.getInstance().getHybridProvider().getLoginImpl();
        if (!params.has("login") || login == null) {
            returnCallback.call(new JSONObject().put("result", false));
            return;
        }
        boolean result = login.syncH5LoginStatus(activity, params.optBoolean("login"), params);
        returnCallback.call(new JSONObject().put("result", result));
    }
}
