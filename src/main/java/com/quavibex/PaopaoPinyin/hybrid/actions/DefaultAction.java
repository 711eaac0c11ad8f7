/*
 * Fallback web action that answers any call with callResult false.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 默认返回
 */
public class DefaultAction extends WebAction {
    @Override
    public void onAction(final Activity activity, JSONObject data, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // A null callback means nothing is sent and no error is raised.
        if(returnCallback != null){
            returnCallback.call(new JSONObject().put("callResult",false));
        }
    }
}
