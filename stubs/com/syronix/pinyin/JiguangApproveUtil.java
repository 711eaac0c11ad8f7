// Stand-in for the one-key login SDK wrapper (JiguangApproveUtil), which can't be had here.
// The SDK is absent: it never reports a usable network for one-key login.
package com.syronix.pinyin;

import android.content.Context;

import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.VerifyResult;

public class JiguangApproveUtil {

    /**
     * Whether the network lets the SDK verify the phone number: never, without the SDK.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /** Callers treat this code as success; the refusals below never give it. */
    public static final int CODE_SUCCESS = 0;
    private static final int CODE_UNAVAILABLE = -1;

    /** Without the SDK, its set-up fails. */
    public static void jiGuangInit(Context context, JiguangRequestCallback callback) {
        callback.onResult(CODE_UNAVAILABLE, "one-key login unavailable");
    }

    public static void preLogin(JiguangCallback callback) {
        callback.loginResult(new VerifyResult(CODE_UNAVAILABLE, "one-key login unavailable"));
    }

    /** No token, so no login result. */
    public static void loginAuth(Context context, JiguangCallback callback, String from) {
        callback.loginResult(null);
    }

    public static void clearPreLoginCache() {
    }
}
