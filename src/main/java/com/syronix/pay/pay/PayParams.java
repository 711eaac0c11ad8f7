/*
 * Holds the integer codes that identify each payment channel, which the result handler reads from
 * Message.what to choose a parser. It also holds process-wide static app IDs for QQ, WeChat and
 * JD, which callers may replace through the setters. The QQ wallet ID is not set on its own; it is
 * always derived from the QQ ID.
 */
package com.syronix.pay.pay;

public class PayParams {
    public static final int UN_KNOW = 0;
    public static final int ZHIFUBAO = 1;
    public static final int WEIXIN = 2;
    public static final int QQWALLET = 3;
    public static final int PARENT_PAY = 4;
    public static final int STUDY_COIN = 9;
    public static final int REQUEST_ALIPAY_CODE = 1008;
    public static final int WEIXIN_WITHHOLD = 1121;
    public static final int ZHIFUBAO_WITHHOLD = 1223;
    public static final int NETCOM_PAN = 12;
    public static final int JD_MALL = 15;
    public static final int HUAWEI = 26;//华为支付
    public static final int HUAWEI_WITHHOLD = 1321;//华为签约

    private static String app_id_qq = "YOUR_QQ_APP_ID";
    /**
     * Derived once at class initialisation by prefixing the QQ ID, so a QQ ID of "123" gives
     * "qwallet123".
     */
    private static String app_id_qq_wallet = "qwallet" + app_id_qq;
    private static String app_id_wx = "YOUR_WX_APP_ID";
    private static String app_id_jd = "YOUR_JD_APP_ID";

    public static void setAppIdQq(String app_id_qq) {
        PayParams.app_id_qq = app_id_qq;
        // Recomputes the wallet ID so that it stays in step with the new QQ ID. Without this,
        // getAppIdQqWallet would keep returning the ID built from the previous value.
        PayParams.app_id_qq_wallet = "qwallet" + app_id_qq;
    }

    public static String getAppIdQq() {
        return PayParams.app_id_qq;
    }

    public static String getAppIdQqWallet() {
        return PayParams.app_id_qq_wallet;
    }

    public static void setAppIdWx(String app_id_wx) {
        PayParams.app_id_wx = app_id_wx;
    }

    public static String getAppIdWx() {
        return PayParams.app_id_wx;
    }

    public static void setAppIdJd(String app_id_jd) {
        PayParams.app_id_jd = app_id_jd;
    }

    public static String getAppIdJd() {
        return PayParams.app_id_jd;
    }
}
