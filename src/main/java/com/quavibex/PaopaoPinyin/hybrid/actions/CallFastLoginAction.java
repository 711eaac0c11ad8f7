/*
 * Handles the callFastLogin web call. It counts the attempt with UnityBridge, starts the Jiguang
 * login auth and, when the result arrives, stores any returned uss and reports the outcome to
 * UnityBridge and back to the page. The page gets a JSON reply with phone, zybuss, isNewUser and
 * errMsg whether or not the login succeeded.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.CookieHelper;
import com.quavibex.PaopaoPinyin.hybrid.config.HybridConfig2;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.bridge.UnityBridge;
import com.syronix.pinyin.JiguangApproveUtil;
import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.user.UserManager;
import com.dradenor.annotation.FeAction;
import com.dradenor.approve.VerifyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls Jiguang to do the fast login.
 * <p>
 * 急速登录
 */

@FeAction(name = "callFastLogin")
public class CallFastLoginAction extends WebAction {
    /**
     * Code used for the failure result built when the login callback delivers no result.
     */
    private static final int CODE_ERROR = 0;

    @Override
    public void onAction(final Activity activity, JSONObject data, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        UnityBridge.updateCountLogin();
        // The result arrives through the callback, so the page reply is sent from
        // handleFastLoginFinish rather than here.
        JiguangApproveUtil.loginAuth(activity, loginVerifyResult -> handleFastLoginFinish(activity, loginVerifyResult, returnCallback), "android");
    }


    private void handleFastLoginFinish(Activity activity, VerifyResult loginResult, HybridWebView.ReturnCallback returnCallback) {
        // A null result becomes a failure with CODE_ERROR and a fixed message, so the steps below
        // never read from null.
        if (loginResult == null) {
            loginResult = new VerifyResult(CODE_ERROR, "登录失败");
        }
        JSONObject loginResponse = new JSONObject();

        try {
            // A non-empty uss goes to the HybridConfig2 channel and to UserManager before the
            // cookie is set up from the current page URL; a failed login keeps the session.
            String uss = loginResult.getZybss();
            if (!TextUtils.isEmpty(uss)) {
                HybridConfig2.getInstance().setChannel(uss);
                UserManager.getInstance().updateZybUss(uss);
                // The cookie is set from the web view's current URL only when the host is a
                // ZybWebActivity; other hosts still store the uss.
                if (activity instanceof ZybWebActivity) {
                    CookieHelper.setupCookie(((ZybWebActivity) activity).getHybridWebView().getUrl());
                }
            }
            boolean isNewUser = loginResult.isNewUser();

            // The flag is sent as an int: true gives 1 and false gives 0.
            int newUserFlag = isNewUser ? 1 : 0;
            // UnityBridge hears of the login only when a uss came back, while the page reply below
            // is sent either way.
            if(!TextUtils.isEmpty(uss)){
                UnityBridge.handleFastLoginFinish(uss, CommonData.getCUID(),"",newUserFlag);
            }
            // phone is always sent as an empty string.
            loginResponse.put("phone", "");
            loginResponse.put("zybuss", loginResult.getZybss());
            loginResponse.put("isNewUser", newUserFlag);
            loginResponse.put("errMsg", loginResult.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnCallback.call(loginResponse);
    }


}
