/*
 * Holds the notification channel id and its user-visible channel name as shared constants.
 */
package com.syronix.xiaolushizi.base;

public class Target26AdaptatUtils {

    public static final String CHANNELID = "zyb_subscribe"; //通知渠道ID
    public static final String CHANNELNAME = "消息通知";//通道名称
}
