/*
 * Shared constants for payment analytics: channel names, event names, parameter keys and custom
 * failure codes. The result handler passes the AT_* names as events to onOldNlogStatEvent,
 * followed by alternating key and value arguments such as TYPE, SOURCE and DETAIL.
 */
package com.syronix.pay.pay;

public interface PayStatEvent {

    String QQ = "qq";
    String ALI = "ali";
    String CMB = "cmb";
    String XUEBI = "xuebi";
    String WECHATSIGN = "wechatSign";
    String ALIPERIOD = "aliPeriod";
    String wechatqr = "wechatQR";
    String WECHAT = "wechat";
    String HUAWEI = "huawei";
    String JD = "jd";

    String ZYBPAY_START = "zybpay_start";//支付请求触发
    String ZYBPAY_SUCCESS = "zybpay_success"; //支付成功回调触发
    String ZYBPAY_FAIL = "zybpay_fail"; //支付失败回调触发
    String ZYBPAY_CANCEL = "zybpay_cancel"; //支付取消回调触发

    String SOURCE = "source";
    String DETAIL = "detail";
    String EMPTY_PARAM = "empty_param";
    String ERROR_PARAM = "error_param";
    String NOT_INSTALL = "not_install";
    String VERSION_NOT_SUPPORT = "version_not_support";
    String TYPE = "type";


    /**
     * The result handler uses AT_PAY_SUCCEED, AT_PAY_CANCEL and AT_PAY_FAIL for final outcomes,
     * and AT_PAY_OTHER_ERROR for detailed failures and callback exceptions.
     */
    String AT_PAY_NO_PARAM = "AT_PAY_NO_PARAM";
    String AT_PAY_WX_NOT_INSTALL = "AT_PAY_WX_NOT_INSTALL";
    String AT_PAY_WX_NOT_SUPPORT = "AT_PAY_WX_NOT_SUPPORT";
    String AT_PAY_QQ_NOT_INSTALL = "AT_PAY_QQ_NOT_INSTALL";
    String AT_PAY_CANCEL = "AT_PAY_CANCEL";
    String AT_PAY_SUCCEED = "AT_PAY_SUCCEED";
    String AT_PAY_FAIL = "AT_PAY_FAIL";
    String AT_PAY_OTHER_ERROR = "AT_PAY_OTHER_ERROR";
    String AT_PAY_CLICK = "AT_PAY_CLICK";


    /**
     * Negative custom codes. The handler passes CODE_JDPAY_FAIL to statPayFail for JD results
     * whose status it does not recognise.
     */
    int CODE_EMPTY_PARAM = -6001;
    int CODE_ERROR_PARAM = -6002;
    int CODE_NOT_INSTALL = -6003;
    int CODE_JDPAY_FAIL = -6004;
    int CODE_CALL_ZFB_FAIL = -8000;//唤起支付宝出错
    int CODE_VERSION_NOT_SUPPORT = -8001;


}
