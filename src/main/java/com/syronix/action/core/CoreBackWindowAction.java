/*
 * Handles core_backWindow by passing the page's count to the hosting screen when that screen
 * implements BaseHybridInterface; any other activity ignores the call and the page gets no answer.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.BaseHybridInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * core_backWindow {count}: the page's screen goes back; 0 (or none) as the back key.
 */
public class CoreBackWindowAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // optInt gives 0 when count is absent or not numeric, so such a request acts like the back
        // key.
        if (activity instanceof BaseHybridInterface) {
            ((BaseHybridInterface) activity).backWindow(params.optInt("count"));
        }
    }
}
