/*
 * Shows a toast with the page's "text" value and then answers the page with a null result.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.design.dialog.DialogUtil;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "toast")
public class ShowToastAction extends WebAction {


    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback callback) throws JSONException {
        // A missing "text" shows an empty toast instead of failing.
        DialogUtil.showToast(param.optString("text",""));
        // The null payload only tells the page that the action has finished.
        callback.call((JSONObject) null);
    }



}
