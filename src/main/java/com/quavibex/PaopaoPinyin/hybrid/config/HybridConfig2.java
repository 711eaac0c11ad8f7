package com.quavibex.PaopaoPinyin.hybrid.config;

import android.app.Activity;

import com.syronix.pinyin.JiguangApproveUtil;

/**
 * The app's settings for its web pages.
 */
public class HybridConfig2 {
    private static final HybridConfig2 sInstance = new HybridConfig2();
    private volatile String channel = "";

    public static HybridConfig2 getInstance() {
        return sInstance;
    }

    /**
     * One-key login can be offered: the login SDK finds a network that lets it verify the number.
     */
    public boolean isJiguangEnabled(Activity activity) {
        return activity != null && JiguangApproveUtil.checkVerifyEnable(activity);
    }

    /** Callers pass the user's zybuss. */
    public void setChannel(String channel) {
        this.channel = channel;
    }
}
