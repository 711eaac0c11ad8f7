package com.quavibex.PaopaoPinyin.hybrid.share2;

import com.baidu.homework.base.Callback;
import com.baidu.homework.share.ShareUtils;

import org.json.JSONObject;

/**
 * Turns a share's outcome into the JSON that the page gets:
 * {"result": 1 shared, 0 failed, 2 cancelled, "shareType": the channel number}.
 * Channel clicks and the dialog's cancel button report nothing.
 */
public class ShareResultCallback {
    public final ShareUtils.ShareStatusListener shareListener;

    public ShareResultCallback(final Callback<JSONObject> callback) {
        shareListener = new ShareUtils.ShareStatusListener() {
            @Override
            public void onShareSuccess(ShareUtils.ShareChannel shareChannel) {
                report(1, shareChannel);
            }

            @Override
            public void onShareFail(ShareUtils.ShareChannel shareChannel, int errCode, String errMsg) {
                report(0, shareChannel);
            }

            @Override
            public void onShareCancel(ShareUtils.ShareChannel shareChannel) {
                report(2, shareChannel);
            }

            @Override
            public void onShareChannelClick(ShareUtils.ShareChannel shareChannel) {
            }

            @Override
            public void onShareCancelClick() {
            }

            private void report(int result, ShareUtils.ShareChannel shareChannel) {
                if (callback == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("result", result);
                    json.put("shareType", shareChannel.ordinal()); // the channel number
                } catch (Exception ignored) {
                    // both keys are plain
                }
                callback.callback(json);
            }
        };
    }
}
