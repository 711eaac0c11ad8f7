/*
 * Handles a web page's request to change screen orientation. It reads an integer "orientation" and
 * checks it against the range of Android's ActivityInfo orientation constants. If it is in range,
 * it applies it to the activity with setRequestedOrientation. It replies with a JSON "state" of
 * "0" when applied and "1" when rejected.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "screenOrientationAction")
public class ScreenOrientationAction extends WebAction {


    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback callback) throws JSONException {
        // With no activity the callback is never called, so the page gets no reply.
        if (activity == null) return;
        JSONObject cbJson = handleChangeOrientation(activity, param);
        callback.call(cbJson);
    }


    /*
     * Applies the requested orientation; state "0" on success, "1" for an out-of-range value
     */
    private JSONObject handleChangeOrientation(Activity activity, JSONObject param) throws JSONException {
        JSONObject retJson = new JSONObject();

        // A missing or non-numeric value gives 0, which is SCREEN_ORIENTATION_LANDSCAPE, so an
        // empty request still switches to landscape.
        int orientation = param.optInt("orientation");

        // The accepted range runs from UNSPECIFIED (-1) to LOCKED (14). For example, 20 fails this
        // check and returns state "1" without touching the activity.
        if (orientation < ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientation > ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            retJson.put("state", "1");
            return retJson;
        }

        if (activity instanceof ZybWebActivity) {
            int hideNav = param.optInt("hideNav", 1);
            int hideStatusBar = param.optInt("hideStatusBar", 1);
            ZybWebActivity zybWebActivity = (ZybWebActivity) activity;
            zybWebActivity.setRequestedOrientation(orientation);
        } else {
            activity.setRequestedOrientation(orientation);
        }
        retJson.put("state", "0");
        return retJson;
    }


}
