// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner (not on Maven Central).
// Weibo's open API can't be reached from here: every request is answered, on the main thread, with
// the API's "remote service error" (10003), so nothing is posted.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(new WeiboException(
                "{\"error\":\"weibo not reachable\",\"error_code\":10003,\"request\":\"" + url + "\"}")));
    }
}
