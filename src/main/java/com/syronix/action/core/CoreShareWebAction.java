/*
 * Runs the page's common share through the app's IShare. The params become a CommonShareBean via
 * Gson, commonShare does the sharing, and its isSuccess and shareType reach the page through the
 * return callback. When the provider has no IShare, the request is dropped and no answer is sent.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.export.HybridManager;
import com.syronix.export.IShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * core_shareWeb {the fields of CommonShareBean}: the page's share action, through the app's IShare;
 * the page hears {isSuccess, shareType}. Its bean holds what to share and where.
 */
public class CoreShareWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        IShare share = HybridManager.getInstance().getHybridProvider().getShareImpl();
        if (share == null) {
            return;
        }
        // Absent int fields such as shareStyle default to 0; absent strings and typeArr stay null.
        CommonShareBean bean = new Gson().fromJson(params.toString(), CommonShareBean.class);
        share.commonShare(activity, bean, (isSuccess, shareType) -> {
            try {
                // The catch keeps a failed put from escaping the share callback; the page then
                // gets no answer.
                returnCallback.call(new JSONObject().put("isSuccess", isSuccess).put("shareType", shareType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Serializable, so the bean can be stored as an Intent or Bundle extra. Its field names must
     * match the page's JSON keys for Gson to fill them.
     */
    public static class CommonShareBean implements Serializable {
        public String shareImg;
        public String shareUrl;
        public String imgBase64;
        public String shareTitle;
        public String shareContent;
        public String shareTextWeibo;
        public String shareOrigin;
        public String miniProgramPath;
        public String miniProgramId;
        public int shareStyle;
        public int shotScreen;
        public int directChannel;
        public List<Integer> typeArr;
    }
}
