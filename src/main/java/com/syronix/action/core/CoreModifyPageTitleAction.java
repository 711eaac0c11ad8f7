/*
 * Sets the title of the hosting screen from the page's title param when the activity implements
 * UIHybridInterface; otherwise nothing happens.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.UIHybridInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page action modifyTitleText: {title} becomes the title of the page's screen.
 */
public class CoreModifyPageTitleAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // optString gives "" for a missing title, so setTitleText receives an empty string, never
        // null.
        if (activity instanceof UIHybridInterface) {
            ((UIHybridInterface) activity).setTitleText(params.optString("title"));
        }
    }
}
