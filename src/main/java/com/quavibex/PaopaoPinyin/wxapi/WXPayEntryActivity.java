/*
 * Receives WeChat pay results. On create, and again whenever a new intent arrives, the intent is
 * passed to an IWXAPI instance, which calls back onReq or onResp on this activity. Requests are
 * ignored. A response of the pay type is handed to PayHelper and the activity finishes. The
 * lifecycle overrides wrap the parent calls in ActivityAgent trace markers.
 */
package com.quavibex.PaopaoPinyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.pay.PayHelper;
import com.dradenor.fmp.sdk.ZLog;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onCreate", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent just handed to
        // WeChat.
        setIntent(intent);
        // Reuses the API built in onCreate, so a result delivered to an already open activity is
        // still dispatched to onResp.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Left empty: this activity handles no requests from WeChat.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ZLog.e("WXPayEntryActivity", "微信支付结果回调");
        int type = baseResp.getType();
        // Only pay responses are forwarded and finish the activity; any other response type leaves
        // it open.
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayHelper.getInstance().handleWXPayResult(baseResp);
            finish();
        }
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
