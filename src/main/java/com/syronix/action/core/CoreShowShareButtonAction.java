/*
 * Asks the hosting screen to show its share button with the page's share texts, URL, image and
 * channel list. Gson fills a ShareButtonBean from params, and the fields plus the return callback
 * go to UIHybridInterface.showShareButton. An activity that does not implement the interface
 * ignores the call.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.page.UIHybridInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * core_showShareButton {shareTitle, shareContent, shareUrl, shareImage, sysShareTitle, sysShareContent,
 * channelList}: the page's screen shows its share button.
 */
public class CoreShowShareButtonAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (activity instanceof UIHybridInterface) {
            // Parsing happens after the instanceof check, so screens that cannot show the button
            // skip the Gson work.
            ShareButtonBean bean = new Gson().fromJson(params.toString(), ShareButtonBean.class);
            ((UIHybridInterface) activity).showShareButton(bean.shareTitle, bean.shareContent, bean.shareUrl,
                    bean.shareImage, bean.sysShareTitle, bean.sysShareContent, bean.channelList, returnCallback);
        }
    }

    /**
     * Field names are the JSON keys; channelList stays null when the page sends none.
     */
    public static class ShareButtonBean {
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImage;
        public String sysShareTitle;
        public String sysShareContent;
        public List<Integer> channelList;
    }
}
