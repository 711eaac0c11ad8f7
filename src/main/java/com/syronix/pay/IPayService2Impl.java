/*
 * Implements IPayService2 by forwarding each payment start to PayHelper; init does nothing.
 */
package com.syronix.pay;

import android.app.Activity;
import android.content.Context;

import com.syronix.pay.api.IPayService2;
import com.syronix.pay.api.PayResultCallBack;

public class IPayService2Impl implements IPayService2 {

    protected static final String PATH = "/pay/payService2";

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

        // Passes an extra true as the sixth argument, which IPayServiceImpl leaves out; that is
        // the only difference between the two services.
        PayHelper.getInstance().startPayByChannel(
                context, appId, payServerType, requestSource, callBack, true);
    }
}
