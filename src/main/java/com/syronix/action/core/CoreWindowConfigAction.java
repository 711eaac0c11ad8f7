/*
 * Passes the page's title-bar settings to the hosting screen. When the activity implements
 * BaseHybridInterface, Gson turns params into a WindowConfigBean, and setWindowConfig receives it
 * with the return callback, so the screen decides whether and what to answer.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.page.BaseHybridInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * core_windowConfig: the page sets its title bar (buttons, colours, position).
 */
public class CoreWindowConfigAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (activity instanceof BaseHybridInterface) {
            WindowConfigBean bean = new Gson().fromJson(params.toString(), WindowConfigBean.class);
            ((BaseHybridInterface) activity).setWindowConfig(bean, returnCallback);
        }
    }

    /**
     * For keys the page leaves out, int flags and weights default to 0 and colours and images to
     * null. As a result the screen cannot tell an unset flag from a sent 0.
     */
    public static class WindowConfigBean {
        public String customText;
        public String customTextColor;
        public String customBtnBgImg;
        public String customBtnBgImg2;
        public String leftBtnImg;
        public String navBarBgColor;
        public String titleColor;
        public int showShareBtn;
        public int customTextWeight;
        public int showCustomBtn;
        public int showCustomBtn2;
        public int navBarLayout;
        public int titleWeight;

        /**
         * Shows only customText and navBarLayout, so logging the bean leaves out every other
         * field.
         */
        @Override
        public String toString() {
            return "WindowConfigBean{customText='" + customText + "', navBarLayout=" + navBarLayout + '}';
        }
    }
}
