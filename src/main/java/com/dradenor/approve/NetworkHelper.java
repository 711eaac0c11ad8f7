package com.dradenor.approve;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.OauthregisterStatus;
import com.dradenor.api.entity.TokenLoginStatus;

/**
 * Trades a carrier token for a session through the passport API. A token login is a success
 * (code 0) only when the server gives a zybuss; a request error gives its error number, and no
 * response at all gives a null result.
 */
public class NetworkHelper {
    public static final int CODE_NO_SESSION = -1;

    public static void tokenLogin(Context context, String token, String appId, JiguangCallback callback, String from) {
        tokenLogin(context, token, "", appId, callback, from);
    }

    /**
     * The carrier token goes as token, the app id as appid, from as baidutype and the operator as
     * token3; the phone stays empty since the server learns it from the token.
     */
    public static void tokenLogin(Context context, String token, String operator, String appId,
                                  final JiguangCallback callback, String from) {
        ApiCore.getInstance().tokenLogin(context, "", token, parseAppId(appId), "", operator,
                from, InitApplication.getVersionName(), new Callback<TokenLoginStatus>() {
                    @Override
                    public void callback(TokenLoginStatus status) {
                        if (callback == null) {
                            return;
                        }
                        if (status == null) {
                            callback.loginResult(null);
                        } else if (TextUtils.isEmpty(status.zybuss)) {
                            callback.loginResult(new VerifyResult(CODE_NO_SESSION, "登录失败"));
                        } else {
                            VerifyResult result = new VerifyResult(0, "");
                            result.setZybss(status.zybuss);
                            result.setNewUser(status.isNewUser == 1);
                            callback.loginResult(result);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError e) {
                        if (callback != null) {
                            callback.loginResult(new VerifyResult(e.getErrorCode().getErrorNo(), e.getErrorCode().getErrorInfo()));
                        }
                    }
                });
    }

    public static void userBindPhone(Context context, String token, String appId, JiguangBindCallback bindCallback) {
        ApiCore.getInstance().userPhoneCheck(context, token, status -> {
            if (bindCallback != null) {
                bindCallback.bindResult(status == null ? failure(CODE_NO_SESSION, "绑定失败") : success());
            }
        }, e -> {
            if (bindCallback != null) {
                bindCallback.bindResult(failure(e.getErrorCode().getErrorNo(), e.getErrorCode().getErrorInfo()));
            }
        });
    }

    /**
     * The third-party openid and the carrier token register one account; the app id goes as the
     * oauth response, the nickname and avatar are kept by the server from the openid.
     */
    public static void thirdAccountRegister(Context context, String openid, String token, String appId, String avatar,
                                            String uname, Sex sex, JiguangBindCallback bindCallback) {
        ApiCore.getInstance().oauthregister(context, "", appId, "onekey", InitApplication.getCuid(), token, openid,
                0, sex, new Callback<OauthregisterStatus>() {
                    @Override
                    public void callback(OauthregisterStatus status) {
                        if (bindCallback != null) {
                            bindCallback.bindResult(status == null || TextUtils.isEmpty(status.zybuss)
                                    ? failure(CODE_NO_SESSION, "注册失败") : success());
                        }
                    }
                }, e -> {
                    if (bindCallback != null) {
                        bindCallback.bindResult(failure(e.getErrorCode().getErrorNo(), e.getErrorCode().getErrorInfo()));
                    }
                });
    }

    private static int parseAppId(String appId) {
        try {
            return Integer.parseInt(appId);
        } catch (Exception e) {
            return 0;
        }
    }

    private static JGOauthregisterStatus success() {
        JGOauthregisterStatus status = new JGOauthregisterStatus();
        status.success = true;
        return status;
    }

    private static JGOauthregisterStatus failure(int code, String info) {
        JGOauthregisterStatus status = new JGOauthregisterStatus();
        status.errorCode = code;
        status.errorInfo = info;
        return status;
    }
}
