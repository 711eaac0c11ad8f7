/*
 * Handles the nativeAudioDisplay web call by mapping playStatus onto the shared
 * AudioPlayerManager. A value of -1 closes one URL or all audio, 0 pauses, and 1 starts playing,
 * optionally closing everything first. On each call the manager is bound to the activity's
 * lifecycle when the activity is a FragmentActivity.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.audio.AudioPlayerManager;
import com.dradenor.annotation.FeAction;
import com.dradenor.fmp.sdk.ZLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放
 */
@FeAction(name = "nativeAudioDisplay")
public class NativeAudioDisplayAction extends WebAction {
    private static final String TAG = "NativeAudioDisplayActio";

    @Override
    public void onAction(final Activity activity, JSONObject data,
                         final HybridWebView.ReturnCallback returnCallbackIn) throws JSONException {
        // Null data or a null activity returns with no reply to the page.
        if (data == null || activity == null) {
            return;
        }
        try {
            if (activity instanceof FragmentActivity) {
                AudioPlayerManager.getInstance().bindLifecycle(((FragmentActivity) activity).getLifecycle());
            }
            // optInt gives 0 for a missing key, so a call without playStatus is treated as a
            // pause, and a missing loop or interrupt counts as off.
            int playStatus = data.optInt("playStatus");
            String url = data.optString("url");
            int loop = data.optInt("loop");
            int interrupt = data.optInt("interrupt");
            if (playStatus == -1) {
                //关闭
                if (TextUtils.isEmpty(url)) {
                    // An empty url closes every player. Close and pause replies are sent here as
                    // "{}" without waiting on the manager.
                    closeAll(null);
                } else {
                    close(url, null);
                }
                returnCallbackIn.call("{}");
            } else if (playStatus == 0) {
                //暂停
                pausePlay(url);
                returnCallbackIn.call("{}");
            } else if (playStatus == 1) {
                //开始
                if (interrupt == 1) {
                    // With interrupt 1, all audio is closed first, and the same callback goes to
                    // both closeAll and play.
                    closeAll(returnCallbackIn);
                }
                // The start reply is left to AudioPlayerManager through the callback. A playStatus
                // other than -1, 0 or 1 sends nothing.
                startPlay(url, loop == 1, returnCallbackIn);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a callback, is only logged, and the page gets
            // no reply.
            ZLog.e(TAG, "onAction:   Exce:", e);
        }
    }


    private void startPlay(String url, boolean loop, HybridWebView.ReturnCallback returnCallbackIn) {
        AudioPlayerManager.getInstance().play(url, loop, returnCallbackIn);
    }

    private void pausePlay(String url) {
        AudioPlayerManager.getInstance().pause(url);
    }

    private void close(String url, HybridWebView.ReturnCallback returnCallback) {
        AudioPlayerManager.getInstance().close(url, returnCallback);
    }

    private void closeAll(HybridWebView.ReturnCallback returnCallback) {
        AudioPlayerManager.getInstance().closeAll(returnCallback);
    }
}
