/*
 * Sends share statistics events for opening the share panel, clicking a channel, failing on QQ,
 * QZone or Weibo, and a successful share. Click and success event names come from statMap, keyed
 * by channel number, and a success also posts the shared URL to the server.
 */
package com.baidu.homework.share.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.share.models.ActivityShareSuccess;

/**
 * 处理分享埋点
 */
public class ShareActionNlog {

    /**
     * Maps channel numbers 0 to 5 to a pair of event names, with index 0 for sharing and index 1
     * for inviting; the link channel 5 uses the same name for both.
     */
    protected static SparseArray<String[]> statMap = new SparseArray<String[]>();

    static {
        statMap.put(0, new String[] {"SHARE_CHANNEL_QQ_CLICK", "INVITE_CHANNEL_QQ_CLICK"});
        statMap.put(1, new String[] {"SHARE_CHANNEL_QZONE_CLICK", "INVITE_CHANNEL_QZONE_CLICK"});
        statMap.put(2, new String[] {"SHARE_CHANNEL_WEIXIN_MSG_CLK", "INVITE_CHANNEL_WEIXIN_MSG_CLK"});
        statMap.put(3, new String[] {"SHARE_CHANNEL_WEIXIN_TL_CLK", "INVITE_CHANNEL_WEIXIN_TL_CLK"});
        statMap.put(4, new String[] {"SHARE_CHANNEL_WEIBO_CLICK", "INVITE_CHANNEL_WEIBO_CLICK"});
        statMap.put(5, new String[] {"SHARE_CHANNEL_LINK_CLICK", "SHARE_CHANNEL_LINK_CLICK"});
    }

    /**
     * 点击弹出分享界面
     */
    public static void click(String type, String source) {
        StatisticsBase.onNlogStatEvent("AT_SHARE_CLICK", new String[]{"type", type, "source", source});
    }

    /**
     * 各分享渠道点击
     */
    public static void channelClick(int channelType, int shareOrInvite, final String url, final String icon, String share_origin, String pageName) {
        // channelType must be a key of statMap and shareOrInvite must be 0 or 1. For example,
        // channel 3 with 1 logs INVITE_CHANNEL_WEIXIN_TL_CLK.
        StatisticsBase.onNlogStatEvent(statMap.get(channelType)[shareOrInvite], new String[]{"shareUrl", url, "imageUrl", icon, "share_origin", share_origin, "share_pageName", pageName});
    }

    /**
     * 各分享渠道分享失败
     */
    public static void errorQQ(String pageName) {
        // The parameters are flat key/value pairs, so this logs key QQ with value QQ,
        // isShareSuccess 0 and the page name.
        StatisticsBase.onNlogStatEvent("SHARE_ERROR", new String[]{"QQ", "QQ", "isShareSuccess", "0", "share_pageName", pageName});
    }

    public static void errorQZone(String pageName) {
        StatisticsBase.onNlogStatEvent("SHARE_ERROR", new String[]{"QZONE", "QZONE", "isShareSuccess", "0", "share_pageName", pageName});
    }

    public static void errorWeibo() {
        StatisticsBase.onNlogStatEvent("SHARE_ERROR", "WEIBO");
    }

    public static void shareSuccess(final Activity activity, int channelType, final String url, String icon, String share_origin, String pageName) {
        String[] shareSuccess = statMap.get(channelType);
        // An unknown channel logs nothing and also skips the server post.
        if (shareSuccess == null || shareSuccess.length < 1) {
            return;
        }

        // The success name always comes from the share name at index 0, even for invites; channel
        // 2 gives SHARE_CHANNEL_WEIXIN_MSG_CLK_SHARE_SUCCESS.
        StatisticsBase.onNlogStatEvent(shareSuccess[0] + "_SHARE_SUCCESS", new String[]{"shareUrl", url, "imageUrl", icon, "share_origin", share_origin, "isShareSuccess", "1", "share_pageName", pageName});

        if (!TextUtils.isEmpty(url)) {
            // The shared URL is reported only when it is non-empty, and neither listener passes
            // the reply on to the caller.
            Net.post(activity, ActivityShareSuccess.Input.buildInput(url), new Net.SuccessListener<ActivityShareSuccess>() {
                @Override
                public void onResponse(ActivityShareSuccess response) {

                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {

                }
            });
        }
    }
}
