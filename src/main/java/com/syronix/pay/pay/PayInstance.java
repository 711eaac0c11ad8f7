/*
 * Runs one payment at a time through a process-wide singleton. Each pay or hold call first stores
 * the caller's Handler and source through keep, replacing earlier ones, then checks the channel's
 * app and parameters. Problems caught before the SDK runs are logged as stat events and reported
 * through the PayCallBack given to setPayCallBack. Results that arrive later, from the Alipay
 * worker thread or through the public handle…Result methods, go through post to whichever Handler
 * was kept last. When no Handler was ever kept, a result is only logged.
 */
package com.syronix.pay.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.syronix.pay.util.LogcatHelper;
import com.syronix.pay.util.PayDotLogUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Starts a payment in the channel's SDK and hands the SDK's raw result to the Handler of the latest
 * call as Message(what = PayParams channel, arg1 = PaySource pos, obj = raw result). Failures found
 * before the SDK is called go straight to the PayCallBack.
 */
public class PayInstance {
    /**
     * May be null, in which case fail only logs.
     */
    private PayCallBack payCallBack;
    private Handler handler;
    /**
     * Starts as PAY_DEFAULT and never becomes null, since keep maps a null source to the default.
     * Its text goes into stat events and its pos into arg1.
     */
    private PaySource paySource = PaySource.PAY_DEFAULT;
    /**
     * Set by payByJDMall and cleared by handleJDPayResult.
     */
    private String jdOrder;

    private PayInstance() {
    }

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call; JVM
     * class initialization makes this happen once, even across threads.
     */
    private static class SingletonHolder {
        static PayInstance instance = new PayInstance();
    }

    public static PayInstance getInstance() {
        return SingletonHolder.instance;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * A null source becomes PAY_DEFAULT, so the later getText and getPos calls always have a
     * value.
     */
    private void keep(Handler handler, PaySource source) {
        this.handler = handler;
        this.paySource = source == null ? PaySource.PAY_DEFAULT : source;
    }

    /**
     * Logs two stat events with the current source, then hands the status and channel to the
     * callback.
     */
    private void fail(PayResultStatus status, int payChannel, String event, int code) {
        PayDotLogUtils.onOldNlogStatEvent(event, PayStatEvent.SOURCE, paySource.getText());
        PayDotLogUtils.statPayFail(payChannel, paySource.getText(), code, status.getText());
        if (payCallBack != null) {
            payCallBack.handleStatus(status, payChannel);
        }
    }

    private void post(int payChannel, Object raw) {
        if (handler == null) {
            LogcatHelper.e("支付结果无法回调：没有进行中的支付");
            return;
        }
        // sendToTarget queues the message on the Handler's own thread, so a result posted from the
        // Alipay worker thread is read there; arg2 is always 0.
        handler.obtainMessage(payChannel, paySource.getPos(), 0, raw).sendToTarget();
    }

    /**
     * payInfo is WeChat's app-pay JSON: appid, partnerid, prepayid, noncestr, timestamp, package, sign.
     */
    public void payByWeixin(Activity activity, Handler handler, String payInfo, PaySource source) {
        // keep runs before parsing, so a parameter failure is logged with this call's source.
        keep(handler, source);
        PayReq req = new PayReq();
        try {
            // A missing key or text that is not JSON throws, and the catch reports PAY_FAIL_PARAM
            // without calling the SDK.
            JSONObject json = new JSONObject(payInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (Exception e) {
            LogcatHelper.e("微信支付参数错误 " + e.getMessage());
            fail(PayResultStatus.PAY_FAIL_PARAM, PayParams.WEIXIN, PayStatEvent.AT_PAY_NO_PARAM, PayStatEvent.CODE_ERROR_PARAM);
            return;
        }
        // The API is created with the appid taken from the payload itself.
        IWXAPI api = checkWeixin(activity, req.appId, PayParams.WEIXIN);
        if (api != null) {
            api.sendReq(req);
        }
    }

    /**
     * Signing in WeChat: payInfo is the pre-entrust web id of the contract.
     */
    public void holdByWX(Activity activity, Handler handler, String payInfo, PaySource source) {
        keep(handler, source);
        // Signing uses the configured WeChat app id, not one from payInfo.
        IWXAPI api = checkWeixin(activity, PayParams.getAppIdWx(), PayParams.WEIXIN_WITHHOLD);
        if (api != null) {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            req.queryInfo = new HashMap<>();
            req.queryInfo.put("pre_entrustweb_id", payInfo);
            api.sendReq(req);
        }
    }

    /**
     * Checks that WeChat is installed, then that its supported API level reaches
     * PAY_SUPPORTED_SDK_INT. On either failure it reports through fail and returns null, so
     * callers simply skip sendReq. The app is registered only when both checks pass.
     */
    private IWXAPI checkWeixin(Activity activity, String appId, int payChannel) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled()) {
            LogcatHelper.e("微信未安装");
            fail(PayResultStatus.PAY_FAIL_CLIENT_NO_INSTALL, payChannel, PayStatEvent.AT_PAY_WX_NOT_INSTALL, PayStatEvent.CODE_NOT_INSTALL);
            return null;
        }
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            LogcatHelper.e("微信版本过低");
            fail(PayResultStatus.PAY_FAIL_LOW_VERSION, payChannel, PayStatEvent.AT_PAY_WX_NOT_SUPPORT, PayStatEvent.CODE_VERSION_NOT_SUPPORT);
            return null;
        }
        api.registerApp(appId);
        return api;
    }

    /**
     * The Alipay SDK blocks until the user leaves its cashier, so it runs off the main thread.
     */
    public void payByAliPay(final Activity activity, Handler handler, final String payInfo, PaySource source) {
        keep(handler, source);
        // A new named thread per call; the result, success or not, is posted to the Handler from
        // this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = new PayTask(activity).pay(payInfo, true);
                } catch (Throwable e) {
                    LogcatHelper.eTrace(e);
                    // A thrown error is turned into a string in the SDK's resultStatus/memo/result
                    // layout, so the Handler parses it the same way as a real answer.
                    result = "resultStatus={4000};memo={" + e.getMessage() + "};result={}";
                }
                post(PayParams.ZHIFUBAO, result);
            }
        }, "zyb_pay_ali").start();
    }

    /**
     * Signing in Alipay: payInfo is the signing URL, opened in the Alipay app. The result is read
     * when the cashier page gets its activity result.
     */
    public void holdByAli(Activity activity, Handler handler, String payInfo, PaySource source, boolean isSimple) {
        keep(handler, source);
        LogcatHelper.debugE("支付宝签约 isSimple [ " + isSimple + " ]");
        try {
            // If no installed app can open the URI, startActivity throws, and this is reported as
            // client not installed on the Alipay signing channel.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo)));
        } catch (Exception e) {
            LogcatHelper.eTrace(e);
            fail(PayResultStatus.PAY_FAIL_CLIENT_NO_INSTALL, PayParams.ZHIFUBAO_WITHHOLD, PayStatEvent.AT_PAY_OTHER_ERROR, PayStatEvent.CODE_NOT_INSTALL);
        }
    }

    public void payByQQWallet(Activity activity, Handler handler, String payInfo, PaySource source) {
        keep(handler, source);
        // Only the QQ install check runs here; when QQ is missing, the failure goes to the
        // callback.
        if (!OpenApiFactory.getInstance(activity, PayParams.getAppIdQqWallet()).isMobileQQInstalled()) {
            LogcatHelper.e("QQ未安装");
            fail(PayResultStatus.PAY_FAIL_CLIENT_NO_INSTALL, PayParams.QQWALLET, PayStatEvent.AT_PAY_QQ_NOT_INSTALL, PayStatEvent.CODE_NOT_INSTALL);
        }
    }

    /**
     * JD's cashier answers through onActivityResult (result code 1024), so only the order is kept.
     */
    public void payByJDMall(Activity activity, Handler handler, String payInfo, PaySource source, boolean isSimple) {
        keep(handler, source);
        // Stored for handleJDPayResult, which clears it when the result comes in.
        jdOrder = payInfo;
        LogcatHelper.debugE("京东支付 order [ " + jdOrder + " ] isSimple [ " + isSimple + " ]");
    }

    public void handleWXPayResult(BaseResp resp) {
        post(PayParams.WEIXIN, resp);
    }

    public void handleQQPayResult(BaseResponse response) {
        post(PayParams.QQWALLET, response);
    }

    public void handleJDPayResult(String result) {
        // The order is cleared before posting, so one JD payment is answered only once.
        jdOrder = null;
        post(PayParams.JD_MALL, result);
    }

    /**
     * Signing results carry a null obj; the Handler gets only the channel and source.
     */
    public void handleAliHoldResult() {
        post(PayParams.ZHIFUBAO_WITHHOLD, null);
    }

    public void handleWXHoldResult() {
        post(PayParams.WEIXIN_WITHHOLD, null);
    }
}
