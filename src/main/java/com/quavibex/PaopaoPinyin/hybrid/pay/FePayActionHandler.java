/*
 * Starts a payment requested by a web page and reports the outcome through the caller's callback.
 * onFePayAction passes the bean's pay info, channel and source to PayHelper together with a result
 * callback. onFePayActivityResult hands activity results to PayHelper.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.app.Activity;
import android.content.Intent;

import com.syronix.design.dialog.DialogUtil;
import com.syronix.export.FePayBean;
import com.syronix.export.IFePay;
import com.syronix.export.IFePayCallback;
import com.syronix.pay.PayCommon;
import com.syronix.pay.PayHelper;
import com.syronix.pay.api.PayResultCallBack;
import com.syronix.pay.util.LogcatHelper;

public class FePayActionHandler implements IFePay {
    @Override
    public void onFePayAction(Activity activity, FePayBean bean, final IFePayCallback payCallback) {
        // A null bean only shows a toast, and payCallback is never invoked in that case.
        if (bean == null) {
            DialogUtil.showToast("支付参数出错，请稍后再试");
            return;
        }
        // Switches PayCommon to the new SDK path before the payment starts.
        PayCommon.setIsNewSdk(true);
        LogcatHelper.e("CoreFePayAction fe pay isNewSdk go newPay");
        String payInfo = bean.getPayInfo();
        int payChannel = bean.getPayChannel();
        int cansubMode = bean.getPaySource();
        PayHelper.getInstance().startPayByChannel(activity, payInfo, payChannel, cansubMode,
                new PayResultCallBack() {

                    @Override
                    public void payStatus(int status, int payChannel, String result) {
                        // Logs the bean's channel, not the channel passed to this callback. When
                        // payCallback is null, the result is only logged.
                        LogcatHelper.i("fe pay: payChannel: " + bean.getPayChannel() + " status: " + status + " result " + result);
                        if (payCallback != null) {
                            payCallback.fePayCallback(status, result);
                        }
                    }
                }
        );
    }

    @Override
    public void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogcatHelper.i("fe pay: onFePayActivity requestCode: " + requestCode + " resultCode: " + resultCode);
        // requestCode is only logged; PayHelper receives just the result code and the data.
        PayHelper.getInstance().onActivityResult(resultCode, data);
    }
}
