/*
 * Forwards the page's whole JSON data as a string through UnityBridge.callUnity under the name
 * CoreCallUnity. It then replies at once with result 1 when the host activity is a ZybWebActivity
 * and 0 otherwise.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.bridge.UnityBridge;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the action data to Unity.
 * <p>
 * 用于调用unity
 */

@FeAction(name = "core_cocos")
public class CoreUnityAction extends WebAction {
    @Override
    public void onAction(final Activity activity, JSONObject data,
                         final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // The data is sent before the activity type is checked, so it reaches UnityBridge even
        // when the reply says 0.
        UnityBridge.callUnity("CoreCallUnity", data.toString());
        JSONObject response = new JSONObject();
        if (activity instanceof ZybWebActivity) {
            response.put("result", 1);
        }else{
            response.put("result", 0);
        }
        returnCallback.call(response);
    }
}
