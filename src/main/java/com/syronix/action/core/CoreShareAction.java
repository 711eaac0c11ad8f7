/*
 * Parses the page's share params with Gson into a ShareBean. It hands every field, plus the return
 * callback, to the provider's share method, and that method alone decides what the page hears.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.export.HybridManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * core_share {title, subTitle, content, url, imageUrl, channelId, PLATFORM_LIST}: shares through the
 * app's provider; the page hears the provider's answer.
 */
public class CoreShareAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        ShareBean bean = new Gson().fromJson(params.toString(), ShareBean.class);
        // Fields missing from params stay null in the bean and are passed on as null.
        HybridManager.getInstance().getHybridProvider().share(activity, bean.title, bean.subTitle, bean.content,
                bean.url, bean.imageUrl, bean.channelId, bean.PLATFORM_LIST, returnCallback);
    }

    /**
     * Gson matches JSON keys to these field names exactly, including PLATFORM_LIST.
     */
    public static class ShareBean {
        public String title;
        public String subTitle;
        public String content;
        public String url;
        public String imageUrl;
        public String channelId;
        public List<Integer> PLATFORM_LIST;
    }
}
