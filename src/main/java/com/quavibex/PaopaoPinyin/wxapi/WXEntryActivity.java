/*
 * Overrides the WeChat request and response handlers of its parent entry activity. Two
 * message-from-WeChat request types are only logged, other requests go to the parent, and the
 * activity finishes after every request. A mini-program launch response is logged, and its openid,
 * extMsg and errStr are packed into JSON and handed to the hybrid callback registered under the
 * WxOpenMinipAction tag; all other responses go to the parent. The lifecycle overrides wrap the
 * parent calls in ActivityAgent trace markers.
 */
package com.quavibex.PaopaoPinyin.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.quavibex.PaopaoPinyin.hybrid.actions.WxOpenMinipAction;
import com.quavibex.PaopaoPinyin.hybrid.actions.HybridCallbackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONObject;

/**
 * 处理微信请求回调，以及拉起小程序后的回调事件
 */
public class WXEntryActivity extends WXAPIEntryActivity {

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.i("[wxapi]onReq", "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.i("[wxapi]onReq", "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                super.onReq(baseReq);
                break;
        }
        // Runs after every branch, including requests passed to the parent, so the activity never
        // stays open once a request has been handled.
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast is only reached when the type equals COMMAND_LAUNCH_WX_MINIPROGRAM, so the
            // response is known to be the mini-program kind.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String result = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProResp.openId,
                    launchMiniProResp.extMsg,
                    launchMiniProResp.errStr);
            Log.i("[wxapi]onResp", result);
            try {
                JSONObject data = new JSONObject();
                data.put("openid", launchMiniProResp.openId);
                data.put("extMsg", launchMiniProResp.extMsg);
                data.put("errStr", launchMiniProResp.errStr);
                // The JSON keys match the names in the log line, and the callback is looked up by
                // WxOpenMinipAction's registration tag, so it reaches whatever hybrid call
                // registered under that tag.
                HybridCallbackHelper.getInstance().invokeCallback(WxOpenMinipAction.getRegTag(), data);
            } catch (Exception ex) {
                // Any failure in building the JSON or invoking the callback is logged and
                // swallowed, so onResp itself never throws from this branch.
                Log.e("[WXEntryActivity]", "OnResp callback raise error!");
            }

        } else {
            super.onResp(resp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override brackets the parent call with onTrace: true before super marks
        // the start and false after marks the end.
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.wxapi.WXEntryActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
