/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (web container, issue 7); then this file goes and the owner's copy is built.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class HybridWebView extends WebView {
    public HybridWebView(Context context) {
        super(context);
    }

    public static class ReturnCallback {
        public ReturnCallback(HybridWebView webView, String callbackName) {
        }

        public void call(JSONObject result) {
        }

        public void call(String result) {
        }
    }
}
