package com.syronix.pinyin;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.OneKeyLoginFlowAdapter;
import com.dradenor.approve.tencent.TencentOneKeyLogin;

/**
 * One-key login for the web pages and Unity, over the Tencent carrier SDK. Every adapter reports
 * success as CODE_SUCCESS.
 */
public class JiguangApproveUtil {
    public static final int CODE_SUCCESS = 0;

    private static final String APP_ID = "YOUR_ONEKEY_LOGIN_APP_ID";

    private static final OneKeyLoginFlowAdapter adapter = new TencentOneKeyLogin();

    public static void jiGuangInit(Context context, JiguangRequestCallback callback) {
        adapter.initSDKManager(context, APP_ID, callback);
    }

    public static void preLogin(JiguangCallback callback) {
        adapter.preGetPhoneInfo(callback);
    }

    public static void loginAuth(Context context, JiguangCallback callback, String from) {
        adapter.loginAuth(context, callback, from);
    }

    /**
     * Whether one-key verification can run: the carrier checks the number over a SIM's mobile data.
     */
    public static boolean checkVerifyEnable(Context context) {
        return adapter.haveSimCard(context);
    }

    public static void clearPreLoginCache() {
        adapter.clearGetPhoneInfoCache(InitApplication.getApplication());
    }
}
