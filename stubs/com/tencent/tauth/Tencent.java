// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not on Maven Central). QQ can't be
// had here: every share is answered, on the main thread, with onError, i.e. not shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener);
    }

    private void notShared(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ不可用，分享未完成", "appId " + appId)));
    }
}
