/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container, issue 7); then this file goes and the owner's copy is built.
 */
package com.baidu.homework.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebAction {
    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback)
            throws JSONException;
}
