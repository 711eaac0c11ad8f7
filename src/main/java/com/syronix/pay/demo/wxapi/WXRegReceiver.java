/*
 * For each broadcast it receives, creates a WeChat API instance and registers the WeChat app id
 * from PayParams with it.
 */
package com.syronix.pay.demo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.pay.pay.PayParams;

public class WXRegReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(PayParams.getAppIdWx());
    }
}
