package com.syronix.page.model;

import android.content.Intent;

import com.syronix.action.core.CoreShareWebAction;

import java.io.Serializable;

/**
 * What a web page screen shows and loads, parsed from the intent that opens it.
 */
public class BaseHybridParamsInfo implements Serializable {
    public String mRouterScheme;
    public String inputUrl;
    public String sourceUrl;
    public String inputHtml;
    public String postParam = "";
    public String customBtnBgImg;
    /**
     * "show": spinner on every load; "auto": not for pages from the offline cache.
     */
    public String loadingMode = "auto";
    public int postFunction;
    public int isHideStatus;
    public int showCustomBtn;
    public int isLandscape;
    public int landscapeType;
    public int useHybridCoreActionSwitch;
    public boolean isShowNewShare;
    public boolean isShowShare;
    public boolean isShowTitleBar = true;
    public boolean ableSlipBack;
    public boolean ignoreUnknownProtocol;
    public boolean useWideViewPort;
    public boolean forbiddenSendPageActiveEvent;
    public boolean stayApp;
    public boolean zybIsLandscape;
    public CoreShareWebAction.CommonShareBean newShareBean;
    public HybridShareInfo shareInfo;

    /**
     * Fills the fields from the intent that opened the page.
     */
    public void parseData(Intent intent) {
    }

    /**
     * The share content that the page set for its share button.
     */
    public static class HybridShareInfo implements Serializable {
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImage;
    }
}
