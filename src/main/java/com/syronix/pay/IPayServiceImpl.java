/*
 * Implements IPayService by delegation. Payment starts and activity results go to
 * PayHelper.getInstance(), and the SDK flag goes to the static state in PayCommon. init does
 * nothing.
 */
package com.syronix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.PayResultCallBack;

public class IPayServiceImpl implements IPayService {

    protected static final String PATH = "/pay/payService";

    @Override
    public void init(Context context) {

    }

    @Override
    public void startPayByChannel(
            Activity context,
            String appId,
            int payServerType,
            int requestSource,
            PayResultCallBack callBack) {
        PayHelper.getInstance().startPayByChannel(context,
                appId, payServerType, requestSource, callBack);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // The result goes to the same accessor that started the payment, so the payment flow can
        // be completed from the activity result.
        PayHelper.getInstance().onActivityResult(requestCode, data);
    }

    @Override
    public void setIsNewSdk(boolean isNewSDK) {
        // The flag is static, so it affects every later caller of PayCommon.isIsNewSdk in the
        // process, not just this service instance.
        PayCommon.setIsNewSdk(isNewSDK);
    }
}
