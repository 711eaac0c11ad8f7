/*
 * Sets up the payment SDK with debug off and four payment channel supports added, and does nothing
 * in any process other than the main one.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.content.Context;

import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.syronix.pay.PayCommon;
import com.dradenor.fmp.sdk.ZLog;

//支付SDK初始化工具
public class PayInitializer {

    public static final String TAG = "d";

    public static void initPay(Context context) {
        if (!AppContext.isMainProcess(context)) {
            return;
        }
        ZLog.d(TAG, "work() called开始初始化支付sdk");
        PayCommon.init()
                .openDebug(false)
                .addAliSupport()
                .addJDSupport()
                .addQQSupport()
                .addWeiXinSupport()
                .build();
    }

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private PayInitializer() {
    }
}
