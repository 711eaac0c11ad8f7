// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not on Maven Central).
// The Weibo app can't be had here: authorization is refused, on the main thread, with onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onWeiboException(new WeiboException("Weibo is not available, not authorized")));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // no authorization is ever pending
    }
}
