/*
 * Receives WeChat SDK callbacks. handleIntent is called on the launching intent and on each new
 * intent, and the SDK reports back through onReq or onResp. Payment responses are passed to
 * PayHelper.handleWXPayResult, after which the activity finishes.
 */
package com.syronix.pay.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.pay.PayHelper;
import com.syronix.pay.util.LogcatHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updated so that getIntent returns the latest intent instead of the original one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogcatHelper.e("微信支付结果回调");
        // Only type 5 responses are forwarded and close the activity; other types leave it open.
        if (baseResp.getType() == 5) {
            //type == 5 是支付的回调
            PayHelper.getInstance().handleWXPayResult(baseResp);
            finish();
        }
    }
}
