/*
 * Plain string identifiers for the share channel setting and its channel values. Compare them with
 * equals, since they are ordinary strings.
 */
package com.baidu.homework.share;

public class ShareConstant {
    public static final String SHARE_CHANNEL = "sharechannel";//分享渠道

    public static final String WECHAT_FRIEND = "wechatFriend";//分享渠道-微信好友
    public static final String WECHAT_CIRCLE = "wechatCircle";//分享渠道-朋友圈
    public static final String QQ_FRIEND = "qqFriend";//分享渠道-qq好友
    public static final String QQ_ZONE = "qqZone";//分享渠道-qq空间
    public static final String SINA_WEIBO = "sinaWeibo";//分享渠道-微博
    public static final String QR_CODE = "qrCode";//分享渠道-二维码

}
