/*
 * Handles the commonShareImage web call by turning the page's image into a temporary JPEG file,
 * then passing that file to the QQ, Qzone, WeChat or Weibo share chosen by share_type. The image
 * comes from base64 data when present and is otherwise downloaded from share_img_url. One listener
 * class serves both the base64 save and the download. Every outcome is sent to the page as status
 * 0 for failure, 1 for success or 2 for cancel, plus a message.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.volley.FileDownloadRequest;
import com.android.volley.VolleyError;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.share.QQShareUtils;
import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.WxShareUtil;
import com.baidu.homework.share.api.ShareWeiboStatus;
import com.quavibex.PaopaoPinyin.hybrid.download.DownloadHelper;
import com.dradenor.annotation.FeAction;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zybInterface.commonShareImage({
 * // 必填
 * 'share_type':Int,
 * // share_type的枚举 0为qq、1为qq空间、2为微信、3为微信朋友圈、4微博
 * // 图片地址
 * 'share_img_url':String,
 * // 图片base64编码
 * 'share_base64_file':String,
 * // 分享内容
 * 'share_content':String,
 * }, function(callback){
 * //状态为0代表失败，1为成功、2为取消
 * })
 */
@FeAction(name = "commonShareImage")
public class CommonShareImageAction extends WebAction {
    /**
     * Keys read from the page's JSON data.
     */
    private static final String SHARE_TYPE = "share_type";
    private static final String SHARE_IMG_URL = "share_img_url";
    private static final String SHARE_BASE_FILE = "share_base64_file";
    private static final String SHARE_CONTENT = "share_content";

    /**
     * Accepted share_type values. Any other value, including -1 when the key is missing, still
     * prepares the file but then replies with failure and shares nothing.
     */
    private static final int SHARE_QQ = 0;
    private static final int SHARE_QQZONE = 1;
    private static final int SHARE_WEIXIN = 2; // 微信
    private static final int SHARE_WEIXIN_CIRCLE = 3;
    private static final int SHARE_WEIBO = 4;


    /**
     * Both helpers are shared by every call on this action instance. Each WeChat share sets a new
     * status listener on wxShareUtil before sending.
     */
    private final WxShareUtil wxShareUtil = new WxShareUtil();
    private final ShareUtils mShareUtils = new ShareUtils();

    /**
     * Set on every onAction call and copied by the listener when it is created, so each share
     * keeps its own call's values.
     */
    private int shareType;
    private String imageUrl;
    private String content;

    @Override
    public void onAction(final Activity activity, JSONObject data,
                         final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // The millisecond timestamp in the name, as in shareimg_<millis>.jpg, keeps files from
        // separate calls apart.
        File imgFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "shareimg_" + System.currentTimeMillis() + ".jpg");
        imageUrl = data.optString(SHARE_IMG_URL);
        String base64Str = data.optString(SHARE_BASE_FILE);
        // optString gives an empty string for a missing key, so imageUrl may be empty; content
        // falls back to a fixed default text.
        content = data.optString(SHARE_CONTENT, "分享图片");
        shareType = data.optInt(SHARE_TYPE, -1);

        // Base64 data takes priority when both are sent, but imageUrl is still passed on to the
        // Weibo share.
        if (!TextUtil.isEmpty(base64Str)) {
            DownloadHelper.saveBase64ToFile(base64Str, imgFile.getPath(), new Base64DownLoadListener(activity, returnCallback));
        } else {
            Net.getFileDownloader().add(imgFile.getPath(), imageUrl, new Base64DownLoadListener(activity, returnCallback));
        }

    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, data);
        // forward the result to the fragment tagged "fragment"
        if (activity instanceof ZybBaseActivity) {
            Fragment fragment = ((ZybBaseActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Receives the prepared file from either DownloadHelper or the Volley file downloader, each
     * with its own onError overload, and then runs the chosen share. It keeps the activity and
     * callback of the call that created it.
     */
    class Base64DownLoadListener extends FileDownloadRequest.FileDownloadListener implements DownloadHelper.DownloadCallback {
        Activity mActivity;
        HybridWebView.ReturnCallback mReturnCallback;
        final int mShareType;
        final String mImageUrl;
        final String mContent;

        public Base64DownLoadListener(Activity activity, HybridWebView.ReturnCallback returnCallback) {
            mActivity = activity;
            mReturnCallback = returnCallback;
            mShareType = shareType;
            mImageUrl = imageUrl;
            mContent = content;
        }

        @Override
        public void onResponse(File file) {
            super.onResponse(file);
            switch (mShareType) {
                case SHARE_QQ:
                    QQShareUtils.shareImgToQQ(mActivity, file, shareCallback(mReturnCallback));
                    break;
                case SHARE_QQZONE:
                    QQShareUtils.shareImgToQzone(mActivity, file, shareCallback(mReturnCallback));
                    break;
                case SHARE_WEIXIN:
                // Both WeChat types take one path: SHARE_WEIXIN sends to a chat session and
                // SHARE_WEIXIN_CIRCLE to the timeline.
                case SHARE_WEIXIN_CIRCLE:
                    // The listener is set before sending so this share's status reaches this
                    // call's callback. This path reports only success or failure and never sends
                    // status 2.
                    wxShareUtil.setOnShareStatusListener(new WxShareUtil.OnShareStatusListener() {
                        @Override
                        public void onSuccess() {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(1, ""));
                        }

                        @Override
                        public void onFail(int failStatus) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
                        }
                    });
                    wxShareUtil.sendBigImgToWx(mActivity, mShareType == SHARE_WEIXIN ? WxShareUtil.ShareType.SESSION : WxShareUtil.ShareType.TIMELINE, file);
                    break;

                case SHARE_WEIBO:
                    mShareUtils.shareToWeibo(mActivity, ShareUtils.ShareType.SHARE, mContent, file, "", mImageUrl, new ShareUtils.ShareStatusListener() {
                        @Override
                        public void onShareSuccess(ShareUtils.ShareChannel shareChannel) {
                            // Success is reported only for the WEIBO channel; a success on any
                            // other channel sends no reply.
                            if (ShareUtils.ShareChannel.WEIBO == shareChannel) {
                                returnCallback(mReturnCallback, new ShareWeiboStatus(1, ""));
                            }
                        }

                        @Override
                        public void onShareCancel(ShareUtils.ShareChannel shareChannel) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(2, ""));
                        }

                        @Override
                        public void onShareFail(ShareUtils.ShareChannel shareChannel, int shareCode, String errorMsg) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
                        }

                        // Channel clicks and cancel-button clicks send no reply; only success,
                        // cancel and fail answer the page.
                        @Override
                        public void onShareChannelClick(ShareUtils.ShareChannel shareChannel) {

                        }

                        @Override
                        public void onShareCancelClick() {

                        }
                    });

                    break;

                default:
                    // An unknown share type replies with failure and an empty message.
                    returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
                    break;
            }
        }

        @Override
        public void onError(String error) {
            // Failure from the base64 save, answered with the same reply as a failed download.
            returnCallback(mReturnCallback, new ShareWeiboStatus(0, "图片加载失败"));
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Failure from the Volley download; the base listener's onError runs before the
            // failure reply.
            super.onError(volleyError);
            returnCallback(mReturnCallback, new ShareWeiboStatus(0, "图片加载失败"));
        }
    }

    /**
     * Builds the {status, message} reply from a ShareWeiboStatus. The call sits inside the try, so
     * a failed put means no reply is sent.
     */
    private void returnCallback(HybridWebView.ReturnCallback returnCallback, ShareWeiboStatus shareWeiboStatus) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", shareWeiboStatus.getStatus());
            data.put("message", shareWeiboStatus.getMessage());
            returnCallback.call(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * qq分享回调
     */
    private QQShareUtils.ShareCallback shareCallback(final HybridWebView.ReturnCallback returnCallback) {
        // The QQ error text is passed through as the message, while the WeChat and Weibo failures
        // send an empty one.
        return new QQShareUtils.ShareCallback() {
            @Override
            public void onComplete() {
                returnCallback(returnCallback, new ShareWeiboStatus(1, ""));
            }

            @Override
            public void onError(String value) {
                returnCallback(returnCallback, new ShareWeiboStatus(0, value));
            }

            @Override
            public void onCancel() {
                returnCallback(returnCallback, new ShareWeiboStatus(2, ""));
            }
        };
    }
}
