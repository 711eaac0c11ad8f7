/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (pay and one-key login, issue 9); then this file goes and the owner's copy is built.
 */
package com.syronix.pinyin;

import android.content.Context;

import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.VerifyResult;

/** No one-key login SDK is set up yet: every step refuses. */
public final class JiguangApproveUtil {
    public static final int CODE_SUCCESS = 0;
    private static final int CODE_UNAVAILABLE = -1;

    public static void jiGuangInit(Context context, JiguangRequestCallback callback) {
        callback.onResult(CODE_UNAVAILABLE, "one-key login unavailable");
    }

    public static void preLogin(JiguangCallback callback) {
        callback.loginResult(new VerifyResult(CODE_UNAVAILABLE, "one-key login unavailable"));
    }

    public static void loginAuth(Context context, JiguangCallback callback, String from) {
        callback.loginResult(null);
    }

    public static void clearPreLoginCache() {
    }
}
