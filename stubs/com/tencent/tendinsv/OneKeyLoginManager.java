package com.tencent.tendinsv;

import android.content.Context;

import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.LoginAuthListener;

/**
 * Stand-in for the Tencent one-key-login SDK (sign-in through the carrier). There is no carrier
 * here: init, phone info and token requests are all refused with code 1023, no operator is known
 * and no SIM is counted. The SDK's success codes (1022 for init and phone info, 1000 for a token)
 * are never given.
 */
public class OneKeyLoginManager {
    public static final int CODE_REFUSED = 1023;
    public static final String MSG_REFUSED = "{\"innerCode\":1023,\"innerDesc\":\"一键登录不可用\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_REFUSED, MSG_REFUSED);
    }

    public void setTimeOutForPreLogin(int seconds) {
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_REFUSED, MSG_REFUSED);
    }

    public void loginAuth(LoginAuthListener listener) {
        listener.getLoginTokenStatus(CODE_REFUSED, MSG_REFUSED);
    }

    public void clearScripCache(Context context) {
    }

    public String getOperatorType(Context context) {
        return "";
    }

    public void setDebug(boolean debug) {
    }

    public int currentSimCounts(Context context) {
        return 0;
    }
}
