/*
 * Builds the SDK config with debug on, then starts channel 1 (Alipay) with an empty payInfo.
 * PayHelper returns before dispatch, so the logging callback is never invoked.
 */
package com.syronix.pay.demo.test;

import android.app.Activity;
import android.util.Log;

import com.syronix.pay.PayCommon;
import com.syronix.pay.PayHelper;
import com.syronix.pay.api.PayResultCallBack;

public class PayTest {
    public void test(Activity act){
        PayCommon.init().openDebug(true).build();
        PayHelper.getInstance().startPayByChannel(act, "", 1, 1, new PayResultCallBack() {
            @Override
            public void payStatus(int status, int payChannel, String msg) {
                Log.e("test", "支付结果  status[: " + status + " ]");
            }
        });
    }
}
