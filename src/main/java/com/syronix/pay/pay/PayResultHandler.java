/*
 * Turns a payment SDK result, delivered as an Android Message, into a PayResultStatus, records
 * analytics for it, and hands it to a PayCallBack. msg.what carries the PayParams channel code,
 * msg.arg1 carries the PaySource pos, and msg.obj carries a payload whose type depends on the
 * channel. handleMessage picks one private per-channel parser, then emits success, cancel or fail
 * stat events and calls handleStatus with the status and the channel code. The callback is read
 * from the weak reference only once, in the constructor.
 */
package com.syronix.pay.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.log.CommonLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.syronix.pay.support.AliPayResult;
import com.syronix.pay.util.LogcatHelper;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import static com.syronix.pay.util.PayDotLogUtils.onOldNlogStatEvent;
import static com.syronix.pay.util.PayDotLogUtils.statPayCancel;
import static com.syronix.pay.util.PayDotLogUtils.statPayFail;
import static com.syronix.pay.util.PayDotLogUtils.statPaySuccess;

public class PayResultHandler extends Handler {
    private CommonLog log;
    /**
     * Strong copy taken from the weak reference at construction, so the callback stays reachable
     * for as long as this handler lives.
     */
    private PayCallBack payCallBack;
    private WeakReference<PayCallBack> reference;

    /**
     * Precondition: the reference must still hold a callback; otherwise construction fails with a
     * RuntimeException, so a handler is never built without one.
     */
    public PayResultHandler(WeakReference<PayCallBack> reference) {
        log = CommonLog.getLog("zyb_pay " + PayResultHandler.class.getSimpleName());
        this.reference = reference;
        payCallBack = reference.get();
        if (payCallBack == null) {
            LogcatHelper.e("Activity弱引用不存在");
            throw new RuntimeException("Activity弱引用不存在");
        }
    }

    public WeakReference<PayCallBack> getReference() {
        return reference;
    }

    @Override
    public void handleMessage(Message msg) {
        if (payCallBack == null) {
            LogcatHelper.e("payCallBack是空");
            return;
        }

        // An arg1 that matches no PaySource maps to PAY_DEFAULT, so paySource is never null in the
        // stat calls below.
        PaySource paySource = PaySource.getPaySource(msg.arg1);
        // Channels without a case, such as HUAWEI (26) or PARENT_PAY (4), keep this default and
        // are reported as a failure.
        PayResultStatus payStatus = PayResultStatus.PAY_FAIL;
        switch (msg.what) {
            case PayParams.WEIXIN:
                payStatus = getWxPayResult(msg, paySource);
                break;

            case PayParams.ZHIFUBAO:
                payStatus = getZFBPayResult(msg, paySource);
                break;

            case PayParams.QQWALLET:
                payStatus = getQQPayResult(msg, paySource);
                break;

            case PayParams.WEIXIN_WITHHOLD:
                payStatus = getWxHoldResult(msg, paySource);
                break;

            case PayParams.ZHIFUBAO_WITHHOLD:
                payStatus = getAliHoldResult(msg, paySource);
                break;
            case PayParams.JD_MALL:
                payStatus = getJDPayResult(msg, paySource);
                break;
        }
        // Only success and cancel get both the old and the new stat event here. Every other
        // status, including PAY_FAIL_NET, PAY_JD_NOTHING and PAY_ZFB_PUNISHED, gets only
        // AT_PAY_FAIL; the parsers report detailed failures themselves through statPayFail.
        if (payStatus == PayResultStatus.PAY_SUCCESS) {
            onOldNlogStatEvent(PayStatEvent.AT_PAY_SUCCEED, PayStatEvent.TYPE, msg.what + "", PayStatEvent.SOURCE, paySource.getText());
            statPaySuccess(msg.what, paySource.getText());
        } else if (payStatus == PayResultStatus.PAY_CANCEL) {
            onOldNlogStatEvent(PayStatEvent.AT_PAY_CANCEL, PayStatEvent.TYPE, msg.what + "", PayStatEvent.SOURCE, paySource.getText());
            statPayCancel(msg.what, paySource.getText());
        } else {
            onOldNlogStatEvent(PayStatEvent.AT_PAY_FAIL, PayStatEvent.TYPE, "" + msg.what, PayStatEvent.SOURCE, paySource.getText());
        }

        // Any Throwable from the callback is caught and logged as AT_PAY_OTHER_ERROR, so it does
        // not propagate out of handleMessage into the Looper.
        try {
            payCallBack.handleStatus(payStatus, msg.what);
        } catch (Throwable e) {
            LogcatHelper.e("获取支付结果异常 e [ " + Log.getStackTraceString(e) + " ] ");
            onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                    PayStatEvent.DETAIL, "支付弹窗回调异常：" + e.getMessage());
        }
    }

    /**
     * msg.obj is expected to be a JSON string with a "payStatus" key. If the JSON is malformed or
     * the key is absent, the JSONException is only logged and PAY_FAIL is returned, with no
     * failure stat.
     */
    private PayResultStatus getJDPayResult(Message msg, PaySource paySource) {
        PayResultStatus payStatus = PayResultStatus.PAY_FAIL;
        String result = (String) msg.obj;
        LogcatHelper.debugE("京东支付结果 [ result： " + result + " ] ");
        try {
            JSONObject json = new JSONObject(result);
            String payState = json.getString("payStatus");
            if ("JDP_PAY_SUCCESS".equals(payState)) {
                payStatus = PayResultStatus.PAY_SUCCESS;
            } else if ("JDP_PAY_CANCEL".equals(payState)) {
                payStatus = PayResultStatus.PAY_CANCEL;
            } else if ("JDP_PAY_NOTHING".equals(payState)) {
                payStatus = PayResultStatus.PAY_JD_NOTHING;
            } else {
                payStatus = PayResultStatus.PAY_FAIL;
                onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                        PayStatEvent.DETAIL, "京东:错误内容:" + result);
                statPayFail(PayParams.JD_MALL, paySource.getText(), PayStatEvent.CODE_JDPAY_FAIL, result);
            }
        } catch (JSONException e) {
            LogcatHelper.e("京东支付结果异常 e [ " + Log.getStackTraceString(e) + " ] ");
        }
        return payStatus;
    }

    /**
     * msg.obj is a WeChat BaseResp. errCode 0 means success, -1 means failure with stats, and -2
     * means cancel. Any other code, for example -4, stays PAY_FAIL without a failure stat.
     */
    private PayResultStatus getWxPayResult(Message msg, PaySource paySource) {
        PayResultStatus payStatus = PayResultStatus.PAY_FAIL;
        BaseResp resp = (BaseResp) msg.obj;
        LogcatHelper.debugE("微信支付结果 [ errCode: " + resp.errCode + "," +
                "str: " + resp.errStr + " ] ");
        if (resp.errCode == 0) {
            LogcatHelper.e("微信支付成功");
            payStatus = PayResultStatus.PAY_SUCCESS;
        } else if (resp.errCode == -1) {
            LogcatHelper.e("微信支付错误");
            onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                    PayStatEvent.DETAIL, "微信:错误内容:" + resp.errStr);
            statPayFail(PayParams.WEIXIN, paySource.getText(), resp.errCode, resp.errStr + "," + resp.openId + "," + resp.transaction);
            payStatus = PayResultStatus.PAY_FAIL;
        } else if (resp.errCode == -2) {
            LogcatHelper.e("微信支付取消");
            payStatus = PayResultStatus.PAY_CANCEL;
        }
        return payStatus;
    }

    /**
     * msg.obj is the raw Alipay result string, which AliPayResult parses. "8000" is counted as
     * success even though the log calls it still being confirmed.
     */
    private PayResultStatus getZFBPayResult(Message msg, PaySource paySource) {
        PayResultStatus payStatus = PayResultStatus.PAY_FAIL;
        AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
        String resultStatus = aliPayResult.getResultStatus();
        LogcatHelper.debugE("支付宝支付结果  [ result: " + resultStatus + ", str:" + aliPayResult.toString() + " ] ");
        if (TextUtils.equals(resultStatus, "9000")) {
            LogcatHelper.e("支付宝支付成功");
            payStatus = PayResultStatus.PAY_SUCCESS;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            log.e("支付宝支付8000，小概率事件");
            LogcatHelper.e("支付宝支付结果确认中");
            payStatus = PayResultStatus.PAY_SUCCESS;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            LogcatHelper.e("支付宝支付取消");
            payStatus = PayResultStatus.PAY_CANCEL;
        } else if (TextUtils.equals(resultStatus, "6002")) {
            LogcatHelper.e("支付宝支付网络出错");
            onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                    PayStatEvent.DETAIL, "支付宝网络连接出错");
            payStatus = PayResultStatus.PAY_FAIL_NET;
            // resultStatus is "6002" on this path, so parseInt succeeds; the catch only guards the
            // stat call.
            try {
                statPayFail(PayParams.ZHIFUBAO, paySource.getText(), Integer.parseInt(resultStatus),
                        "支付宝网络连接出错");
            } catch (Exception e) {
                LogcatHelper.eTrace(e);
            }
        } else {
            LogcatHelper.e("支付宝支付失败");
            payStatus = PayResultStatus.PAY_FAIL;
            onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                    PayStatEvent.DETAIL, "支付宝:错误内容:" + aliPayResult.toString());
            // If resultStatus is null or not numeric, parseInt throws and the exception is caught.
            // That skips both the failure stat and the 4000 check, and PAY_FAIL is returned.
            try {
                statPayFail(PayParams.ZHIFUBAO, paySource.getText(), Integer.parseInt(resultStatus), aliPayResult.toString());
                // For "4000", the result JSON is inspected. If alipay_trade_app_pay_response.code
                // is 40006, PAY_ZFB_PUNISHED is returned; an empty result, a missing object or any
                // other code leaves PAY_FAIL.
                if (TextUtils.equals(resultStatus, "4000")) {
                    String result = aliPayResult.getResult();
                    if (TextUtils.isEmpty(result)) {
                        return payStatus;
                    }
                    JSONObject obj = new JSONObject(result);
                    JSONObject ali_trade_app_pay_response = obj.optJSONObject("alipay_trade_app_pay_response");
                    if (ali_trade_app_pay_response == null) {
                        return payStatus;
                    }
                    if (ali_trade_app_pay_response.optInt("code", -1) == 40006) {
                        payStatus = PayResultStatus.PAY_ZFB_PUNISHED;
                        // setText changes the shared enum constant, so this sub_code remains the
                        // text of PAY_ZFB_PUNISHED for every later reader until it is set again.
                        payStatus.setText(ali_trade_app_pay_response.optString("sub_code", ""));
                    }
                }
            } catch (Exception e) {
                LogcatHelper.eTrace(e);
            }
        }
        return payStatus;
    }

    /**
     * msg.obj is a QQ BaseResponse, and only PayResponse instances are judged. Any other subtype
     * returns PAY_FAIL with no stat.
     */
    private PayResultStatus getQQPayResult(Message msg, PaySource paySource) {
        PayResultStatus payStatus = PayResultStatus.PAY_FAIL;
        BaseResponse baseResponse = (BaseResponse) msg.obj;
        LogcatHelper.debugE("QQ钱包支付结果 [ retCode：" + baseResponse.retCode + " , retMsg: " + baseResponse.retMsg + " ] ");

        if (baseResponse instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) baseResponse;
            if (payResponse.isSuccess()) {
                //qq钱包支付成功，通过微信完成的支付不在此处计为成功
                if (!payResponse.isPayByWeChat()) {
                    LogcatHelper.e("qq支付成功");
                    payStatus = PayResultStatus.PAY_SUCCESS;
                }
            } else {
                // Cancel is recognised either by retCode -1 or by the give-up phrase in retMsg.
                // The -1 check comes first, so a -1 response counts as a cancel whatever its
                // message.
                if (baseResponse.retCode == -1 || baseResponse.retMsg.contains("用户主动放弃支付")) {
                    LogcatHelper.e("qq支付取消");
                    // 用户取消支付
                    payStatus = PayResultStatus.PAY_CANCEL;
                } else {
                    LogcatHelper.e("qq支付失败");
                    payStatus = PayResultStatus.PAY_FAIL;
                    onOldNlogStatEvent(PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.SOURCE, paySource.getText(),
                            PayStatEvent.DETAIL, "QQ钱包:错误码=" + baseResponse.retCode + ",错误内容:" + baseResponse.retMsg);
                    statPayFail(PayParams.QQWALLET, paySource.getText(), baseResponse.retCode, baseResponse.retMsg);
                }
            }
        }
        return payStatus;
    }

    /**
     * Always reports success; the message content is not examined.
     */
    private PayResultStatus getAliHoldResult(Message msg, PaySource paySource) {
        LogcatHelper.debugE("支付宝签约结果 ");
        PayResultStatus payStatus = PayResultStatus.PAY_SUCCESS;
        return payStatus;
    }

    /**
     * Always reports success, like the Alipay signing result, without reading msg.
     */
    private PayResultStatus getWxHoldResult(Message msg, PaySource paySource) {
        LogcatHelper.debugE("微信签约结果 ");
        PayResultStatus payStatus = PayResultStatus.PAY_SUCCESS;
        return payStatus;
    }
}
