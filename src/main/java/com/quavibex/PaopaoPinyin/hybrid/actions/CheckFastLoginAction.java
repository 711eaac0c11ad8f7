/*
 * Answers the checkFastLogin web call by initializing Jiguang and, only if that succeeds, running
 * a pre-login. Success sends status 1 with the secure number and operator; a failure at either
 * step sends status 0 with the error text. A lifecycle observer added to the activity clears the
 * pre-login cache when the activity is destroyed.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.tencent.bugly.crashreport.CrashReport;
import com.syronix.bridge.UnityBridge;
import com.syronix.pinyin.JiguangApproveUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.approve.VerifyResult;
import com.dradenor.fmp.sdk.ZLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes Jiguang and pre-logins to check whether fast login is available.
 * <p>
 * 急速登录
 */

@FeAction(name = "checkFastLogin")
public class CheckFastLoginAction extends WebAction {
    private static final String TAG = "CheckFastLoginAction";

    @Override
    public void onAction(final Activity activity, JSONObject data, HybridWebView.ReturnCallback returnCallback) {
        // The callbacks are nested so that pre-login starts only after init reports CODE_SUCCESS.
        // Each branch ends in one handler call, and each handler calls returnCallback once.
        JiguangApproveUtil.jiGuangInit(activity, (code, content) -> {
            if (code == JiguangApproveUtil.CODE_SUCCESS) {
                JiguangApproveUtil.preLogin(loginVerifyResult -> {
                    if (loginVerifyResult.getCode() == JiguangApproveUtil.CODE_SUCCESS) {
                        handlePreLoginFinish(loginVerifyResult, returnCallback);
                    } else {
                        String errMsg = loginVerifyResult.getContent();
                        handlePreLoginError(loginVerifyResult.getCode(), errMsg, returnCallback);
                    }
                });
            } else {
                handlePreLoginError(code, content, returnCallback);
            }
        });
        // The observer is registered straight after init is started, without waiting for its
        // result, and only for activities that are LifecycleOwners. Each call adds a new observer,
        // so repeated calls on one activity register several.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            owner.getLifecycle().addObserver(new OnDestroyListener());
        }
    }


    private void handlePreLoginFinish(VerifyResult loginResult, HybridWebView.ReturnCallback returnCallback) {
        // UnityBridge is told of the pre-login result before the page gets its reply.
        UnityBridge.handlePreLoginFinish(loginResult.getSecureNum(), loginResult.getOperator());
        JSONObject loginResponse = new JSONObject();
        try {
            int operator = loginResult.getOperator();
            String securPhone = loginResult.getSecureNum();
            loginResponse.put("status", 1);
            loginResponse.put("phone", securPhone);
            loginResponse.put("operator", operator);
            loginResponse.put("errMsg", loginResult.getContent());
        } catch (JSONException e) {
            // A failed put is reported to CrashReport and logged, and the possibly partial object
            // is still sent.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            ZLog.e(TAG, "callback:   Exce:", e);
        }
        returnCallback.call(loginResponse);
    }

    /**
     * The code argument is not placed in the reply; the page sees only status 0 and errMsg.
     */
    private static void handlePreLoginError(int code, String errMsg, HybridWebView.ReturnCallback returnCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", 0);
            data.put("errMsg", errMsg);
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            ZLog.e(TAG, "callback:   Exce:", e);
        }
        returnCallback.call(data);
    }


    /**
     * Static nested, so it holds no reference to the action; its only work is clearing the shared
     * pre-login cache.
     */
    private static class OnDestroyListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            JiguangApproveUtil.clearPreLoginCache();
        }
    }
}
