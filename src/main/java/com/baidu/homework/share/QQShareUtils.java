/*
 * Shares images, links and files to QQ and Qzone. Most methods build a Bundle of share parameters
 * and send it through a Tencent SDK instance made from the QQ key in ShareConfig. shareFileToQQ
 * instead starts QQ directly with an ACTION_SEND intent. Results come back through a listener from
 * createCallbackListener, which setActivityCallback also hands to the activity's setIUiListener
 * method by reflection. Each method catches every Throwable, so a failure only prints a stack
 * trace and invokes no ShareCallback method.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.baidu.homework.share.utils.ReflexMethodUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQShareUtils {


    public static void shareImgToQQ(final Activity activity, File file, final ShareCallback callback) {
        try {
            // A new Tencent instance is created on each call, using the configured QQ key and the
            // Target26AdaptatUtil.UTHORITY constant.
            Tencent tencent = Tencent.createInstance(ShareConfig.get().getQQKey(), activity.getApplicationContext(), Target26AdaptatUtil.UTHORITY);

            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name));
            // If the file is null or missing, imageLocalUrl is left out, but the request is still
            // sent.
            if(file != null && file.exists()) {
                params.putString("imageLocalUrl", file.getAbsolutePath());
            }
            tencent.shareToQQ(activity, params, setActivityCallback(activity, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * H5邀请QQ好友
     * @param activity
     * @param title
     * @param content
     * @param file
     * @param shareImgUri
     * @param callback
     */
    public static void shareInviteQQUser(final Activity activity,String title,String content,File file, String shareImgUri, final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(ShareConfig.get().getQQKey(), activity.getApplicationContext(), Target26AdaptatUtil.UTHORITY);

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // The target URL gets sharePath=2 appended. For example, "a?id=1" becomes
            // "a?id=1&sharePath=2".
            params.putString("targetUrl", addParam(shareImgUri, "sharePath", "2"));
            params.putString("appName", activity.getString(R.string.app_name));
            params.putString("title", title);
            params.putString("summary", content);
            if(file != null && file.exists()) {
                params.putString("imageLocalUrl", file.getAbsolutePath());
            }

            tencent.shareToQQ(activity, params, setActivityCallback(activity, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void shareFileToQQ(final Activity activity, File file, final ShareCallback callback) {
        try {
            // A null file shows a toast and returns without starting QQ.
            if(file == null) {
                DialogUtil.showToast(activity, "暂不支持该版本QQ文件分享。", false);
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            Uri fileUri = Target26AdaptatUtil.fileProviderUri(activity, file, intent);

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The intent targets QQ's JumpActivity explicitly. If that component is absent,
            // startActivity throws, and the catch below shows the same toast.
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.setPackage("com.tencent.mobileqq");
            // A wildcard MIME type lets the intent carry any kind of file.
            intent.setType("*/*");
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);//设置跳转的动画
        } catch (Throwable e) {
            DialogUtil.showToast(activity, "暂不支持该版本QQ文件分享。", false);
            e.printStackTrace();
        }
    }

    /**
     *
     * @param activity
     * @param title
     * @param content
     * @param shareIconUri
     * @param shareImgUri
     * @param callback
     */
    public static void shareUrlToQQ(final Activity activity,String title,String content,String shareIconUri, String shareImgUri, final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(ShareConfig.get().getQQKey(), activity.getApplicationContext(), Target26AdaptatUtil.UTHORITY);

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", addParam(shareImgUri, "sharePath", "2"));
            params.putString("appName", activity.getString(R.string.app_name));
            params.putString("title", title);
            // Here imageUrl is a single string, whereas shareUrlToQzone passes it as a list.
            params.putString("imageUrl", shareIconUri);
            params.putString("summary", content);

            tencent.shareToQQ(activity, params, setActivityCallback(activity, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void shareImgToQzone(final Activity activity, File file, final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(ShareConfig.get().getQQKey(), activity.getApplicationContext(), Target26AdaptatUtil.UTHORITY);

            Bundle params = new Bundle();
            // This uses the same req_type 5 as shareImgToQQ, plus the cflag below.
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name));
            // 通过QQ分享接口分享到QQ空间
            params.putInt("cflag", 1);
            if(file != null && file.exists()) {
                params.putString("imageLocalUrl", file.getAbsolutePath());
            }
            tencent.shareToQQ(activity, params, setActivityCallback(activity,callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //分享到QQ空间
    public static void shareUrlToQzone(final Activity activity,String title,String content,String shareIconUri, String shareImgUri,final ShareCallback callback) {
        try {
            Tencent tencent = Tencent.createInstance(ShareConfig.get().getQQKey(), activity.getApplicationContext(),Target26AdaptatUtil.UTHORITY);

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);//标题
            ArrayList<String> imageUrls = new ArrayList<String>(1);
            // A random _dc_ parameter is appended to the icon URL. For example, "i.png" becomes
            // "i.png?_dc_=0.42…", and "i.png?a=1" becomes "i.png?a=1&_dc_=0.42…". A null
            // shareIconUri throws here, and the catch swallows it.
            if (shareIconUri.contains("?")) {
                imageUrls.add(shareIconUri + "&_dc_=" + Math.random());
            } else {
                imageUrls.add(shareIconUri + "?_dc_=" + Math.random());
            }
            params.putStringArrayList("imageUrl", imageUrls);//分享的图片, 以ArrayList<String>的类型传入
            // Qzone shares are tagged sharePath=3, while the QQ friend shares use 2.
            params.putString("targetUrl", addParam(shareImgUri, "sharePath", "3"));
            params.putString("summary", content);//摘要

            tencent.shareToQzone(activity, params, setActivityCallback(activity, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends key=value with "&" if the URL already contains "?", and with "?" otherwise. The
     * value is not encoded. If the key or value is empty, the URL is returned unchanged.
     */
    public static String addParam(String sourceUrl, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.contains("?")) {
                sourceUrl += "&" + key + "=" + value;
            } else {
                sourceUrl += "?" + key + "=" + value;
            }
        }
        return sourceUrl;
    }
    /**
     * The same listener instance goes to the activity by reflection and back to the caller for the
     * SDK, so both see one callback object.
     */
    private static IUiListener setActivityCallback(Activity activity,final ShareCallback callback){
        IUiListener iUiListener = createCallbackListener(callback);
        ReflexMethodUtil.invoke(activity, "setIUiListener",IUiListener.class,iUiListener);
        return iUiListener;
    }

    private static IUiListener createCallbackListener(final ShareCallback callback) {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The callback must not be null. The SDK's result object o is dropped, and only
                // completion is reported.
                callback.onComplete();
            }

            @Override
            public void onError(UiError uiError) {
                callback.onError(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onWarning(int i) {

            }
        };
    }


    /**
     * Receives share results translated from IUiListener. onError carries UiError.errorMessage.
     */
    public interface ShareCallback {
        void onComplete();
        void onCancel();
        void onError(String errorMsg);
    }

}
