package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action that a page can call by name; its answer goes back through the callback.
 */
public abstract class WebAction {

    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException;

    /**
     * A result for an activity that this action started.
     */
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }
}
