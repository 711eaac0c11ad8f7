/*
 * Answers the pinyin_hideLoading web call. When the host activity is a ZybWebActivity, it
 * dismisses the loading spinner and replies with result 1; for any other activity it does nothing
 * and replies with result 0.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dismisses the loading spin of the ZybWebActivity.
 */

@FeAction(name = "pinyin_hideLoading")
public class PinyinHideLoading extends WebAction {
    @Override
    public void onAction(final Activity activity, JSONObject data,
                         final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        JSONObject response = new JSONObject();
        // The result tells the page whether the spinner was reached, since dismissLoadingSpin is
        // called only through the ZybWebActivity cast.
        if (activity instanceof ZybWebActivity) {
            ZybWebActivity zybWebActivity = (ZybWebActivity) activity;
            zybWebActivity.dismissLoadingSpin();
            response.put("result", 1);
        }else{
            response.put("result", 0);
        }
        returnCallback.call(response);
    }
}
