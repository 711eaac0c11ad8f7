/*
 * Holds the WeChat, QQ and Weibo app keys and a toast flag, reached through the single instance
 * from get(). The keys are static fields, so a setter called on any instance changes them for
 * every reader. Each key setter returns get() for chaining, as in
 * Share.init().setQQKey(a).setWechatKey(b).
 */
package com.baidu.homework.share;

public class ShareConfig {
    private static String WechatKey = "YOUR_WECHAT_APP_ID";
    private static String QQKey = "YOUR_QQ_APP_ID";
    private static String WeiboKey = "YOUR_WEIBO_APP_KEY";

    /**
     * Unlike the keys, this is an instance field, so it only takes effect on the instance returned
     * by get().
     */
    private boolean forbiddenToast = false;

    private ShareConfig() {

    }

    public String getQQKey() {
        return QQKey;
    }

    public ShareConfig setQQKey(String QQKey) {
        this.QQKey = QQKey;
        return get();
    }

    public String getWechatKey() {
        return WechatKey;
    }

    public ShareConfig setWechatKey(String wechatKey) {
        this.WechatKey = wechatKey;
        return get();
    }

    public boolean isForbiddenToast() {
        return forbiddenToast;
    }

    public void setForbiddenToast(boolean forbiddenToast) {
        this.forbiddenToast = forbiddenToast;
    }

    public String getWeiboKey() {
        return WeiboKey;
    }

    public ShareConfig setWeiboKey(String WeiboKey) {
        this.WeiboKey = WeiboKey;
        return get();
    }

    public static ShareConfig get() {
        return ShareConfigInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first get()
     * call. JVM class initialization makes that creation thread-safe.
     */
    public static class ShareConfigInstance {
        private static final ShareConfig INSTANCE = new ShareConfig();
    }
}
