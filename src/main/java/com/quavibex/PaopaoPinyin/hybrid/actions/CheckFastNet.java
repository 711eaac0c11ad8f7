/*
 * Answers the checkFastNet web call at once with status 1 when HybridConfig2 reports Jiguang
 * enabled for the activity, and 0 otherwise.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.config.HybridConfig2;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description ->  to judge网络环境
 * <p>
 * 急速登录： 网络环境判断
 */

@FeAction(name = "checkFastNet")
public class CheckFastNet extends WebAction {
    @Override
    public void onAction(final Activity activity, JSONObject data, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        JSONObject loginResponse = new JSONObject();
        // The check returns synchronously, so the reply is sent inside onAction with no callback
        // chaining.
        loginResponse.put("status", HybridConfig2.getInstance().isJiguangEnabled(activity) ? 1 : 0);
        returnCallback.call(loginResponse);
    }

}
