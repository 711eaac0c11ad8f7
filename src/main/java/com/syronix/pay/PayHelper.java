/*
 * Keeps one shared helper that starts app payments on six numbered channels and sends each result
 * to the caller. startPayByChannel checks init and input, stores the caller's callback and
 * channel, then calls the matching PayInstance method with mHandle. The helper registers itself as
 * PayInstance's PayCallBack, so results come back through handleStatus. handleStatus is also
 * called directly for bad channels, exceptions and null platform responses. The QQ, WeChat and
 * activity-result handlers pass platform responses on to PayInstance. Only one payment is tracked
 * at a time: a new start overwrites the stored callback and channel, and delivering a status
 * clears both.
 */
package com.syronix.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.syronix.pay.api.PayResultCallBack;
import com.syronix.pay.pay.PayCallBack;
import com.syronix.pay.pay.PayInstance;
import com.syronix.pay.pay.PayResultHandler;
import com.syronix.pay.pay.PayResultStatus;
import com.syronix.pay.pay.PaySource;
import com.syronix.pay.util.LogcatHelper;
import com.syronix.pay.util.PayDotLogUtils;

import java.lang.ref.WeakReference;

/**
 * <p>
 * APP支付Helper
 * </p>
 */
public class PayHelper implements PayCallBack {

    /**
     * Callback for the payment in progress. handleStatus invokes it at most once and then clears
     * it, so each start gets at most one result.
     */
    private PayResultCallBack payResultCallBack;

    /**
     * Handler given to every PayInstance pay call; it holds this helper only through a
     * WeakReference.
     */
    private Handler mHandle = new PayResultHandler(new WeakReference<>(this));

    /**
     * Channel of the payment in progress, or -1 when none. The two hold-result handlers act only
     * when it is 1223 or 1121.
     */
    private int payChannel = -1;

    private PayHelper() {
        // Runs once, when the holder class first creates the instance, so the registration with
        // PayInstance is never repeated.
        PayInstance.getInstance().setPayCallBack(this);
    }

    /**
     * 单例
     */
    public static PayHelper getInstance() {
        return SingletonHolder.payHelper;
    }

    /**
     * The JVM creates payHelper lazily, on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static PayHelper payHelper = new PayHelper();
    }

    /**
     * A null argument is ignored, so any callback already stored stays in place.
     */
    public void setPayState(PayResultCallBack payResultCallBack) {
        if (payResultCallBack != null) {
            this.payResultCallBack = payResultCallBack;
        }
    }

    @Override
    public void handleStatus(PayResultStatus status, int payChannel) {
        if (payResultCallBack != null) {
            LogcatHelper.e("支付结果" + " result [ " + status.getText() + " ]  status [ " + status.getPos() + " ]");
            // Uses the payChannel argument, which shadows the field, so the reported channel is
            // whatever the caller passed in.
            payResultCallBack.payStatus(status.getPos(), payChannel, status.getText());
        } else {
            LogcatHelper.e("支付结果" + " result [ " + status.getText() + " ]  status [ " + status.getPos() + " ] ,but payResultCallBack is null");
        }
        // Runs whether or not a callback was stored. A second status for the same payment is then
        // only logged, and the hold handlers skip because the channel is back to -1.
        payStatusReset();
    }

    private void payStatusReset() {
        payResultCallBack = null;
        payChannel = -1;
    }

    /**
     * 请求支付
     *
     * @param paySource 支付的订单使用的来源 查 {@link PaySource} 赋值
     */
    public void startPayByChannel(Activity mActivity, String payInfo, int payChannel, int paySource, PayResultCallBack payState) {
        // Delegates with isSimple false.
        startPayByChannel(mActivity, payInfo, payChannel, paySource, payState, false);
    }

    /**
     * 请求支付，isSimple 传给京东支付和支付宝签约
     */
    public void startPayByChannel(Activity mActivity, String payInfo, int payChannel, int paySource, PayResultCallBack payState,boolean isSimple) {
        // Returns before anything is stored, so payState is never invoked when the SDK is not
        // initialized.
        if (!PayCommon.isInit()) {
            LogcatHelper.e("before startPay please init sdk use : ## PayCommon.init ##");
            return;
        }

        if (PayCommon.isDebug()) {
            LogcatHelper.e("支付sdk开启调试模式：支付信息会被打印，请确认是否是正式包！！！");
        }
        LogcatHelper.debugE("startPay params payInfo [ " + payInfo + " ] payState [ " + payState + " ] paySource [ " + paySource + " ] payChannel [ " + payChannel + " ] ");
        // A null activity or empty payInfo ends with a toast only; payState is not stored or
        // called.
        if (mActivity == null || TextUtil.isEmpty(payInfo)) {
            DialogUtil.showToast("支付失败");
            LogcatHelper.e("参数错误，结束支付");
            return;
        }

        PayDotLogUtils.setPayInfo(payInfo);

        // Set true before dispatch. The unsupported and exception paths reset it to false, as do
        // the platform-response handlers.
        PayCommon.setIsNewSdk(true);


        PaySource paySourceType = PaySource.getPaySource(paySource);
        // Stored before the switch so that the default case and the catch block can still report
        // to this callback through handleStatus.
        setPayState(payState);
        this.payChannel = payChannel;
        try {
            // 15 is JD, 1223 Alipay signing, 1 Alipay, 3 QQ Wallet, 2 WeChat and 1121 WeChat
            // signing. isSimple reaches only 15 and 1223.
            switch (payChannel) {
                case 15:
                    LogcatHelper.e("开始京东支付...");
                    // checkPay only logs, and toasts in QA or debug builds; the pay call below
                    // still runs when the channel is unsupported.
                    checkPay(PayConfig.getInstance().isSupportJDPay(), "京东支付");
                    PayInstance.getInstance().payByJDMall(mActivity, mHandle, payInfo, paySourceType, isSimple);
                    break;
                case 1223:
                    LogcatHelper.e("开始支付宝签约...");
                    checkPay(PayConfig.getInstance().isSupportAliPay(), "支付宝签约");
                    PayInstance.getInstance().holdByAli(mActivity, mHandle, payInfo, paySourceType, isSimple);
                    break;

                case 1:
                    LogcatHelper.e("开始支付宝支付...");
                    checkPay(PayConfig.getInstance().isSupportAliPay(), "支付宝支付");
                    PayInstance.getInstance().payByAliPay(mActivity, mHandle, payInfo, paySourceType);
                    break;

                case 3:
                    LogcatHelper.e("开始QQ钱包支付...");
                    checkPay(PayConfig.getInstance().isSupportQQPay(), "qq支付");
                    PayInstance.getInstance().payByQQWallet(mActivity, mHandle, payInfo, paySourceType);
                    break;

                case 2:
                    LogcatHelper.e("开始微信支付...");
                    checkPay(PayConfig.getInstance().isSupportWeiXinPay(), "微信支付");
                    PayInstance.getInstance().payByWeixin(mActivity, mHandle, payInfo, paySourceType);
                    break;

                case 1121:
                    LogcatHelper.e("开始微信签约...");
                    // This channel has no checkPay step and goes straight to PayInstance.
                    PayInstance.getInstance().holdByWX(mActivity, mHandle, payInfo, paySourceType);
                    break;

                default:
                    LogcatHelper.e("不支持的支付类型...");
                    PayCommon.setIsNewSdk(false);
                    // Reports failure at once, which also clears the stored callback and resets
                    // the channel to -1.
                    handleStatus(PayResultStatus.PAY_NOT_SUPPORT_PAT, payChannel);
                    break;
            }
        } catch (Throwable e) {
            PayCommon.setIsNewSdk(false);
            LogcatHelper.e("支付失败" + " e [ " + Log.getStackTraceString(e) + " ]");
            handleStatus(PayResultStatus.PAY_FAIL, payChannel);
            DialogUtil.showToast("支付失败");

        }
    }


    /**
     * Advisory only: it never throws or returns a value, so it cannot stop a payment.
     */
    private void checkPay(boolean isSupport, String payName) {
        if (!isSupport) {
            LogcatHelper.e("当前不支持" + payName);
            if (InitApplication.isQaOrDebug()){
                DialogUtil.showToast("当前不支持" + payName);
            }

        }
    }

    /**
     * qq支付回调
     */
    public void handleQQPayResult(BaseResponse data) {
        // Cleared before the null check, so the flag is false on both paths.
        PayCommon.setIsNewSdk(false);
        if (data == null) {
            // A null response is reported as a failure on channel 3; otherwise PayInstance handles
            // the response.
            handleStatus(PayResultStatus.PAY_FAIL, 3);
            LogcatHelper.e("接收到qq支付结果为空, 抛出失败");
            return;
        }
        LogcatHelper.e("开始处理qq支付结果...");
        PayInstance.getInstance().handleQQPayResult(data);
    }

    /**
     * 微信支付回调
     */
    public void handleWXPayResult(BaseResp data) {
        PayCommon.setIsNewSdk(false);
        if (data == null) {
            handleStatus(PayResultStatus.PAY_FAIL, 2);
            LogcatHelper.e("接收到微信支付结果为空, 抛出失败");
            return;
        }
        LogcatHelper.e("开始处理微信支付结果...");
        PayInstance.getInstance().handleWXPayResult(data);
    }

    /**
     * 支付结果
     */
    public void onActivityResult(int resultCode, Intent data) {
        LogcatHelper.e("支付结果" + " resultCode [ " + resultCode + " ] data [ " + data + " ]");
        // Both handlers run for every result. The JD branch needs resultCode 1024, and the Alipay
        // signing branch needs the stored channel to be 1223.
        handleJDPayResult(resultCode, data);
        handleAliHoldResult(resultCode);
    }

    /**
     * 处理京东支付结果
     */
    public void handleJDPayResult(int resultCode, Intent data) {
        if (resultCode == 1024) {
            LogcatHelper.e("开始处理京东支付结果...");
            PayCommon.setIsNewSdk(false);
            if (data == null) {
                handleStatus(PayResultStatus.PAY_FAIL, 15);
                LogcatHelper.e("接收到京东支付结果为空, 抛出失败");
                return;
            }
            // An empty jdpay_Result is only logged; no status is delivered, so the stored callback
            // stays set.
            String mPayResult = data.getStringExtra("jdpay_Result");
            if (!TextUtils.isEmpty(mPayResult)) {
                PayInstance.getInstance().handleJDPayResult(mPayResult);
            } else {
                LogcatHelper.e("接收到京东支付结果, jdpay_Result为空...");
            }
        }
    }

    /**
     * 处理支付宝签约结果
     *
     * @param resultCode
     */
    public void handleAliHoldResult(int resultCode) {
        // Tests the stored channel, not resultCode, so this is skipped once handleStatus has reset
        // the channel to -1.
        if (payChannel == 1223) {
            LogcatHelper.e("开始处理支付宝签约结果...");
            PayCommon.setIsNewSdk(false);
            PayInstance.getInstance().handleAliHoldResult();
        }
    }

    /**
     * 处理微信签约的回调
     */
    public void handleWXholdResult() {
        // Acts only while a WeChat signing started by startPayByChannel is still pending.
        if (payChannel == 1121) {
            PayCommon.setIsNewSdk(false);
            LogcatHelper.e("开始处理微信支付结果...");
            PayInstance.getInstance().handleWXHoldResult();
        }
    }

    /**
     * Returns -1 when no payment is pending.
     */
    public int getPayChannel() {
        return payChannel;
    }
}
