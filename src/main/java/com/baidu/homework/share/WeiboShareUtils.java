/*
 * Posts a text status, optionally with an image, to Weibo through the Sina Weibo SDK and reports
 * the outcome to a Callback as a ShareStatus. sendToWeibo loads a saved OAuth2 token through
 * AccessTokenKeeper. If that token is not a valid session, it runs SSO authorization, saves the
 * new token and only then calls doSend. doSend shows a waiting dialog and calls update or upload
 * on StatusesAPI. WeiboRequestListener dismisses the dialog and turns the server reply into
 * SUCCESS or FAIL, looking up a message in the static errorCode table.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.share.api.StatusesAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.File;

import org.json.JSONObject;

/**
 * Each instance owns its waiting dialog, but all instances share the static token, so a send on
 * any instance uses whatever token the latest sendToWeibo call stored.
 */
public class WeiboShareUtils {

    private static final String REDIRECT_URL = "http://share.example";
    /**
     * Comma-separated permission list passed to AuthInfo; the pieces are joined with no spaces and
     * no trailing comma.
     */
    private static final String SCOPE =
            "email," +
                    "direct_messages_read," +
                    "direct_messages_write," +
                    "friendships_groups_read," +
                    "friendships_groups_write," +
                    "statuses_to_me_read," +
                    "follow_app_official_microblog," +
                    "invitation_write";

    /**
     * Written by sendToWeibo, either from preferences or from the authorization bundle, and read
     * by doSend when it builds StatusesAPI; it stays null until sendToWeibo has run once.
     */
    static Oauth2AccessToken accessToken;

    /**
     * Shown at the start of doSend and dismissed either by doSend's missing-file exit or by
     * WeiboRequestListener when the request finishes.
     */
    DialogUtil dialogUtil = new DialogUtil();

    /**
     * Results arrive asynchronously: when authorization is needed, this method returns before any
     * callback fires, and the send happens from the authorization listener.
     */
    public void sendToWeibo(final Activity activity, final String content, final File imgFile, final Callback<ShareStatus> callback) {
        // The saved token is reread on every call, so a token stored by an earlier authorization
        // is reused without prompting the user again.
        accessToken = AccessTokenKeeper.readAccessToken(activity);
        // A first run fails this check, because readAccessToken then fills empty strings and an
        // expiry of 0.
        if (!accessToken.isSessionValid()) {
            AuthInfo weiboInfo = new AuthInfo(activity, ShareConfig.get().getWeiboKey(), REDIRECT_URL, SCOPE);
            SsoHandler ssoHandler = new SsoHandler(activity, weiboInfo);
            // Only activities implementing IWeiboShareCallback receive the handler; for any other
            // activity the handler is kept by nothing but this method.
            if (activity instanceof IWeiboShareCallback) {
                ((IWeiboShareCallback) activity).registerSsoHandler(ssoHandler);
            }
            ssoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    // Replaces the shared token with the one parsed from the authorization result,
                    // before doSend reads it.
                    accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                    // Only a valid token is saved; an invalid one leaves the stored preferences
                    // untouched and reports FAIL with an empty message.
                    if (accessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(activity, accessToken);
                        // doSend runs synchronously up to the network call, so anything it throws
                        // before the request starts is turned into FAIL here.
                        try {
                            doSend(activity, content, imgFile, callback);
                        } catch (Exception e) {
                            callback.callback(new ShareStatus(ShareStatus.Status.FAIL, ""));
                        }
                    } else {
                        callback.callback(new ShareStatus(ShareStatus.Status.FAIL, ""));
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    // The exception's content is not examined; authorization errors always report
                    // FAIL with an empty message.
                    callback.callback(new ShareStatus(ShareStatus.Status.FAIL, ""));
                }

                @Override
                public void onCancel() {
                    // A cancelled authorization is the only path in this file that reports CANCEL.
                    callback.callback(new ShareStatus(ShareStatus.Status.CANCEL, ""));
                }
            });
        } else {
            // With a valid saved token, authorization is skipped and the post is sent at once.
            try {
                doSend(activity, content, imgFile, callback);
            } catch (Exception e) {
                callback.callback(new ShareStatus(ShareStatus.Status.FAIL, ""));
            }
        }
    }

    /**
     * Needs the static token to be set already; sendToWeibo guarantees this on both of its paths.
     */
    void doSend(Activity activity, String content, File imgFile, final Callback<ShareStatus> callback) {
        // The dialog is shown before any check, so each early exit has to dismiss it, as the
        // missing-file branch below does.
        dialogUtil.showWaitingDialog(activity, R.string.common_share_prepare, true);

        // A file that was given but no longer exists fails the share instead of falling back to
        // text only; a null file means a text-only post.
        if (imgFile != null && !imgFile.exists()) {
            callback.callback(new ShareStatus(ShareStatus.Status.FAIL, ""));
            dialogUtil.dismissWaitingDialog();
            return;
        }
        // Uses the shared static token, not a parameter, so the token must be set before this
        // call.
        StatusesAPI statusesAPI = new StatusesAPI(activity, ShareConfig.get().getWeiboKey(), accessToken);
        // After the check above, this branch is reached only when imgFile is null; the text is
        // posted unchanged and gets no download link.
        if (imgFile == null || !imgFile.exists()) {
            statusesAPI.update(content, null, null, new WeiboRequestListener(callback));
        } else {
            // bitmap stays null if decoding throws, and decodeFile also returns null for files it
            // cannot decode, so upload may receive a null image.
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            } catch (Throwable t) {
                // a failed decode uploads without a bitmap
            }
            // The download link is added only on the image branch. With a null activity the text
            // is posted as given, although activity was already used above.
            String downloadPath = null;
            if (activity != null) {
                downloadPath = activity.getResources().getString(R.string.app_download_link);
                if (!TextUtils.isEmpty(content)) {
                    // The contains check keeps the link from being added twice. For example, text
                    // "Try this" becomes "Try this" followed directly by the link, with no
                    // separator inserted.
                    if (!content.contains(downloadPath)) {
                        content = content.concat(downloadPath);
                    }
                } else {
                    // without text, the download link alone is posted
                    content = downloadPath;
                }
            }
            // The text here may be the caller's text, that text with the link appended, or the
            // link alone.
            statusesAPI.upload(content, bitmap, null, null, new WeiboRequestListener(callback));
        }
    }

    /**
     * An inner, non-static class, so it can reach the enclosing instance's dialogUtil.
     */
    private class WeiboRequestListener implements RequestListener {

        private Callback<ShareStatus> callback;

        public WeiboRequestListener(Callback<ShareStatus> callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(String s) {
            // Both outcomes dismiss the dialog first and then report, so the callback runs with no
            // waiting dialog left on screen.
            dialogUtil.dismissWaitingDialog();
            // The response body is ignored; any completed request counts as success, with an empty
            // message.
            callback.callback(new ShareStatus(ShareStatus.Status.SUCCESS, ""));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            dialogUtil.dismissWaitingDialog();
            String errorMsg = "";
            try {
                // Expects the exception message to be a JSON object with an error_code field. That
                // field is read as a string and then parsed to an int.
                JSONObject jsonObject = new JSONObject(e.getMessage());
                int ec = Integer.parseInt(jsonObject.getString("error_code"));
                // SparseArray.get returns null for codes not in the table, so the reported message
                // can be null as well as empty or filled.
                errorMsg = errorCode.get(ec);
                Log.e("weibo_share", "ec = " + ec + " : errorMsg = " + errorMsg);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The finally block reports FAIL whatever the parsing did. For example, a message
                // whose error_code is "20019" gives ec 20019 and that key's table text.
                callback.callback(new ShareStatus(ShareStatus.Status.FAIL, errorMsg));
            }
        }
    }

    /**
     * Immutable result handed to the Callback; both fields are set only in the constructor and
     * have no setters.
     */
    public static class ShareStatus {
        public static enum Status {
            SUCCESS,
            FAIL,
            CANCEL
        }

        // 状态， 成功， 失败， 取消
        private Status status;
        // 错误消息
        private String message;

        /**
         * Every call site in this file passes an empty message, except the request-error path,
         * which passes the table lookup result.
         */
        public ShareStatus(Status status, String message) {
            this.status = status;
            this.message = message;
        }

        public Status getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Maps numeric server error codes to message text and is read only by
     * WeiboRequestListener.onWeiboException. Some entries contain %s placeholders, which are
     * passed on unformatted.
     */
    static final SparseArray<String> errorCode = new SparseArray<>();

    static {
        // The static block fills the table once, when the class is initialized; the lookups then
        // read it without changing it.
        errorCode.put(10001, "\u7cfb\u7edf\u9519\u8bef");
        errorCode.put(10002, "\u670d\u52a1\u6682\u505c");
        errorCode.put(10003, "\u8fdc\u7a0b\u670d\u52a1\u9519\u8bef");
        errorCode.put(10004, "IP\u9650\u5236\u4e0d\u80fd\u8bf7\u6c42\u8be5\u8d44\u6e90");
        errorCode.put(10005, "\u8be5\u8d44\u6e90\u9700\u8981appkey\u62e5\u6709\u6388\u6743");
        errorCode.put(10006, "\u7f3a\u5c11source (appkey) \u53c2\u6570");
        errorCode.put(10007, "\u4e0d\u652f\u6301\u7684MediaType (%s)");
        // Lookups match exact keys only, so gaps in the numbering, such as 10015 and 10019, return
        // null.
        errorCode.put(10008, "\u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u53c2\u8003API\u6587\u6863");
        errorCode.put(10009, "\u4efb\u52a1\u8fc7\u591a\uff0c\u7cfb\u7edf\u7e41\u5fd9");
        errorCode.put(10010, "\u4efb\u52a1\u8d85\u65f6");
        errorCode.put(10011, "RPC\u9519\u8bef");
        errorCode.put(10012, "\u975e\u6cd5\u8bf7\u6c42");
        errorCode.put(10013, "\u4e0d\u5408\u6cd5\u7684\u5fae\u535a\u7528\u6237");
        errorCode.put(10014, "\u5e94\u7528\u7684\u63a5\u53e3\u8bbf\u95ee\u6743\u9650\u53d7\u9650");
        errorCode.put(10016, "\u7f3a\u5931\u5fc5\u9009\u53c2\u6570 (%s)\uff0c\u8bf7\u53c2\u8003API\u6587\u6863");
        errorCode.put(10017, "\u53c2\u6570\u503c\u975e\u6cd5\uff0c\u9700\u4e3a (%s)\uff0c\u5b9e\u9645\u4e3a (%s)\uff0c\u8bf7\u53c2\u8003API\u6587\u6863");
        errorCode.put(10018, "\u8bf7\u6c42\u957f\u5ea6\u8d85\u8fc7\u9650\u5236");
        errorCode.put(10020, "\u63a5\u53e3\u4e0d\u5b58\u5728");
        errorCode.put(10021, "\u8bf7\u6c42\u7684HTTP METHOD\u4e0d\u652f\u6301\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u9009\u62e9\u4e86\u6b63\u786e\u7684POST/GET\u65b9\u5f0f");
        errorCode.put(10022, "IP\u8bf7\u6c42\u9891\u6b21\u8d85\u8fc7\u4e0a\u9650");
        errorCode.put(10023, "\u7528\u6237\u8bf7\u6c42\u9891\u6b21\u8d85\u8fc7\u4e0a\u9650");
        errorCode.put(10024, "\u7528\u6237\u8bf7\u6c42\u7279\u6b8a\u63a5\u53e3 (%s) \u9891\u6b21\u8d85\u8fc7\u4e0a\u9650");
        // The second range starts here. Unlisted neighbours such as 20004 still return null.
        errorCode.put(20001, "IDs\u53c2\u6570\u4e3a\u7a7a");
        errorCode.put(20002, "Uid\u53c2\u6570\u4e3a\u7a7a");
        errorCode.put(20003, "\u7528\u6237\u4e0d\u5b58\u5728");
        errorCode.put(20005, "\u4e0d\u652f\u6301\u7684\u56fe\u7247\u7c7b\u578b\uff0c\u4ec5\u4ec5\u652f\u6301JPG\u3001GIF\u3001PNG");
        errorCode.put(20006, "\u56fe\u7247\u592a\u5927");
        errorCode.put(20007, "\u8bf7\u786e\u4fdd\u4f7f\u7528multpart\u4e0a\u4f20\u56fe\u7247");
        errorCode.put(20008, "\u5185\u5bb9\u4e3a\u7a7a");
        errorCode.put(20009, "IDs\u53c2\u6570\u592a\u957f\u4e86");
        errorCode.put(20012, "\u8f93\u5165\u6587\u5b57\u592a\u957f\uff0c\u8bf7\u786e\u8ba4\u4e0d\u8d85\u8fc7140\u4e2a\u5b57\u7b26");
        errorCode.put(20013, "\u8f93\u5165\u6587\u5b57\u592a\u957f\uff0c\u8bf7\u786e\u8ba4\u4e0d\u8d85\u8fc7300\u4e2a\u5b57\u7b26");
        errorCode.put(20014, "\u5b89\u5168\u68c0\u67e5\u53c2\u6570\u6709\u8bef\uff0c\u8bf7\u518d\u8c03\u7528\u4e00\u6b21");
        errorCode.put(20015, "\u8d26\u53f7\u3001IP\u6216\u5e94\u7528\u975e\u6cd5\uff0c\u6682\u65f6\u65e0\u6cd5\u5b8c\u6210\u6b64\u64cd\u4f5c");
        errorCode.put(20016, "\u53d1\u5e03\u5185\u5bb9\u8fc7\u4e8e\u9891\u7e41");
        errorCode.put(20017, "\u63d0\u4ea4\u76f8\u4f3c\u7684\u4fe1\u606f");
        errorCode.put(20018, "\u5305\u542b\u975e\u6cd5\u7f51\u5740");
        errorCode.put(20019, "\u63d0\u4ea4\u76f8\u540c\u7684\u4fe1\u606f");
        errorCode.put(20020, "\u5305\u542b\u5e7f\u544a\u4fe1\u606f");
        errorCode.put(20021, "\u5305\u542b\u975e\u6cd5\u5185\u5bb9");
        errorCode.put(20022, "\u6b64IP\u5730\u5740\u4e0a\u7684\u884c\u4e3a\u5f02\u5e38");
        errorCode.put(20031, "\u9700\u8981\u9a8c\u8bc1\u7801");
        errorCode.put(20032, "\u53d1\u5e03\u6210\u529f\uff0c\u76ee\u524d\u670d\u52a1\u5668\u53ef\u80fd\u4f1a\u6709\u5ef6\u8fdf\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f851-2\u5206\u949f");
        errorCode.put(20101, "\u4e0d\u5b58\u5728\u7684\u5fae\u535a");
        errorCode.put(20102, "\u4e0d\u662f\u4f60\u53d1\u5e03\u7684\u5fae\u535a");
        errorCode.put(20103, "\u4e0d\u80fd\u8f6c\u53d1\u81ea\u5df1\u7684\u5fae\u535a");
        errorCode.put(20104, "\u4e0d\u5408\u6cd5\u7684\u5fae\u535a");
        errorCode.put(20109, "\u5fae\u535aID\u4e3a\u7a7a");
        errorCode.put(20111, "\u4e0d\u80fd\u53d1\u5e03\u76f8\u540c\u7684\u5fae\u535a");
        errorCode.put(20201, "\u4e0d\u5b58\u5728\u7684\u5fae\u535a\u8bc4\u8bba");
        errorCode.put(20202, "\u4e0d\u5408\u6cd5\u7684\u8bc4\u8bba");
        errorCode.put(20203, "\u4e0d\u662f\u4f60\u53d1\u5e03\u7684\u8bc4\u8bba");
        errorCode.put(20204, "\u8bc4\u8bbaID\u4e3a\u7a7a");
        errorCode.put(20301, "\u4e0d\u80fd\u7ed9\u4e0d\u662f\u4f60\u7c89\u4e1d\u7684\u4eba\u53d1\u79c1\u4fe1");
        errorCode.put(20302, "\u4e0d\u5408\u6cd5\u7684\u79c1\u4fe1");
        errorCode.put(20303, "\u4e0d\u662f\u5c5e\u4e8e\u4f60\u7684\u79c1\u4fe1");
        errorCode.put(20305, "\u4e0d\u5b58\u5728\u7684\u79c1\u4fe1");
        errorCode.put(20306, "\u4e0d\u80fd\u53d1\u5e03\u76f8\u540c\u7684\u79c1\u4fe1");
        errorCode.put(20307, "\u975e\u6cd5\u7684\u79c1\u4fe1ID");
        errorCode.put(20401, "\u57df\u540d\u4e0d\u5b58\u5728");
        errorCode.put(20402, "Verifier\u9519\u8bef");
        errorCode.put(20501, "\u53c2\u6570source_user\u6216\u8005target_user\u7684\u7528\u6237\u4e0d\u5b58\u5728");
        errorCode.put(20502, "\u5fc5\u987b\u8f93\u5165\u76ee\u6807\u7528\u6237id\u6216\u8005screen_name");
        errorCode.put(20503, "\u53c2\u6570user_id\u5fc5\u987b\u662f\u4f60\u5173\u6ce8\u7684\u7528\u6237");
        errorCode.put(20504, "\u4f60\u4e0d\u80fd\u5173\u6ce8\u81ea\u5df1");
        errorCode.put(20505, "\u52a0\u5173\u6ce8\u8bf7\u6c42\u8d85\u8fc7\u4e0a\u9650");
        errorCode.put(20506, "\u5df2\u7ecf\u5173\u6ce8\u6b64\u7528\u6237");
        errorCode.put(20507, "\u9700\u8981\u8f93\u5165\u9a8c\u8bc1\u7801");
        errorCode.put(20508, "\u6839\u636e\u5bf9\u65b9\u7684\u8bbe\u7f6e\uff0c\u4f60\u4e0d\u80fd\u8fdb\u884c\u6b64\u64cd\u4f5c");
        errorCode.put(20509, "\u6084\u6084\u5173\u6ce8\u4e2a\u6570\u5230\u8fbe\u4e0a\u9650");
        errorCode.put(20510, "\u4e0d\u662f\u6084\u6084\u5173\u6ce8\u4eba");
        errorCode.put(20511, "\u5df2\u7ecf\u6084\u6084\u5173\u6ce8\u6b64\u7528\u6237");
        errorCode.put(20512, "\u4f60\u5df2\u7ecf\u628a\u6b64\u7528\u6237\u52a0\u5165\u9ed1\u540d\u5355\uff0c\u52a0\u5173\u6ce8\u524d\u8bf7\u5148\u89e3\u9664");
        errorCode.put(20513, "\u4f60\u7684\u5173\u6ce8\u4eba\u6570\u5df2\u8fbe\u4e0a\u9650");
        errorCode.put(20521, "hi \u8d85\u4eba\uff0c\u4f60\u4eca\u5929\u5df2\u7ecf\u5173\u6ce8\u5f88\u591a\u55bd\uff0c\u63a5\u4e0b\u6765\u7684\u65f6\u95f4\u60f3\u60f3\u5982\u4f55\u8ba9\u5927\u5bb6\u90fd\u6765\u5173\u6ce8\u4f60\u5427\uff01\u5982\u6709\u95ee\u9898\uff0c\u8bf7\u8054\u7cfb\u65b0\u6d6a\u5ba2\u670d\uff1a400 690 0000");
        errorCode.put(20522, "\u8fd8\u672a\u5173\u6ce8\u6b64\u7528\u6237");
        errorCode.put(20523, "\u8fd8\u4e0d\u662f\u7c89\u4e1d");
        errorCode.put(20524, "hi \u8d85\u4eba\uff0c\u4f60\u4eca\u5929\u5df2\u7ecf\u53d6\u6d88\u5173\u6ce8\u5f88\u591a\u55bd\uff0c\u63a5\u4e0b\u6765\u7684\u65f6\u95f4\u60f3\u60f3\u5982\u4f55\u8ba9\u5927\u5bb6\u90fd\u6765\u5173\u6ce8\u4f60\u5427\uff01\u5982\u6709\u95ee\u9898\uff0c\u8bf7\u8054\u7cfb\u65b0\u6d6a\u5ba2\u670d\uff1a400 690 0000");
        errorCode.put(20601, "\u5217\u8868\u540d\u592a\u957f\uff0c\u8bf7\u786e\u4fdd\u8f93\u5165\u7684\u6587\u672c\u4e0d\u8d85\u8fc710\u4e2a\u5b57\u7b26");
        errorCode.put(20602, "\u5217\u8868\u63cf\u53d9\u592a\u957f\uff0c\u8bf7\u786e\u4fdd\u8f93\u5165\u7684\u6587\u672c\u4e0d\u8d85\u8fc770\u4e2a\u5b57\u7b26");
        errorCode.put(20603, "\u5217\u8868\u4e0d\u5b58\u5728");
        errorCode.put(20604, "\u4e0d\u662f\u5217\u8868\u7684\u6240\u5c5e\u8005");
        errorCode.put(20605, "\u5217\u8868\u540d\u6216\u63cf\u53d9\u4e0d\u5408\u6cd5");
        errorCode.put(20606, "\u8bb0\u5f55\u5df2\u5b58\u5728");
        errorCode.put(20607, "\u6570\u636e\u5e93\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458");
        errorCode.put(20608, "\u5217\u8868\u540d\u51b2\u7a81");
        errorCode.put(20610, "\u76ee\u524d\u4e0d\u652f\u6301\u79c1\u6709\u5206\u7ec4");
        errorCode.put(20611, "\u521b\u5efa\u5217\u8868\u5931\u8d25");
        errorCode.put(20612, "\u76ee\u524d\u53ea\u652f\u6301\u79c1\u6709\u5206\u7ec4");
        errorCode.put(20613, "\u8ba2\u9605\u5217\u8868\u8fbe\u5230\u4e0a\u9650");
        errorCode.put(20614, "\u521b\u5efa\u5217\u8868\u8fbe\u5230\u4e0a\u9650\uff0c\u8bf7\u53c2\u8003API\u6587\u6863");
        errorCode.put(20615, "\u5217\u8868\u6210\u5458\u4e0a\u9650\uff0c\u8bf7\u53c2\u8003API\u6587\u6863");
        errorCode.put(20701, "\u4e0d\u80fd\u63d0\u4ea4\u76f8\u540c\u7684\u6536\u85cf\u6807\u7b7e");
        errorCode.put(20702, "\u6700\u591a\u4e24\u4e2a\u6536\u85cf\u6807\u7b7e");
        errorCode.put(20703, "\u6536\u85cf\u6807\u7b7e\u540d\u4e0d\u5408\u6cd5");
        errorCode.put(20801, "\u53c2\u6570trend_name\u662f\u7a7a\u503c");
        errorCode.put(20802, "\u53c2\u6570trend_id\u662f\u7a7a\u503c");
        errorCode.put(20901, "\u9519\u8bef:\u5df2\u7ecf\u6dfb\u52a0\u4e86\u9ed1\u540d\u5355");
        errorCode.put(20902, "\u9519\u8bef:\u5df2\u8fbe\u5230\u9ed1\u540d\u5355\u4e0a\u9650");
        errorCode.put(20903, "\u9519\u8bef:\u4e0d\u80fd\u6dfb\u52a0\u7cfb\u7edf\u7ba1\u7406\u5458\u4e3a\u9ed1\u540d\u5355");
        errorCode.put(20904, "\u9519\u8bef:\u4e0d\u80fd\u6dfb\u52a0\u81ea\u5df1\u4e3a\u9ed1\u540d\u5355");
        errorCode.put(20905, "\u9519\u8bef:\u4e0d\u5728\u9ed1\u540d\u5355\u4e2d");
        errorCode.put(21001, "\u6807\u7b7e\u53c2\u6570\u4e3a\u7a7a");
        errorCode.put(21002, "\u6807\u7b7e\u540d\u592a\u957f\uff0c\u8bf7\u786e\u4fdd\u6bcf\u4e2a\u6807\u7b7e\u540d\u4e0d\u8d85\u8fc714\u4e2a\u5b57\u7b26");
        errorCode.put(21101, "\u53c2\u6570domain\u9519\u8bef");
        errorCode.put(21102, "\u8be5\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u4f7f\u7528");
        errorCode.put(21103, "\u8be5\u7528\u6237\u5df2\u7ecf\u7ed1\u5b9a\u624b\u673a");
        errorCode.put(21104, "Verifier\u9519\u8bef");
        errorCode.put(21301, "\u8ba4\u8bc1\u5931\u8d25");
        errorCode.put(21302, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e");
        errorCode.put(21303, "\u7528\u6237\u540d\u5bc6\u7801\u8ba4\u8bc1\u8d85\u8fc7\u8bf7\u6c42\u9650\u5236");
        errorCode.put(21304, "\u7248\u672c\u53f7\u9519\u8bef");
        errorCode.put(21305, "\u7f3a\u5c11\u5fc5\u8981\u7684\u53c2\u6570");
        errorCode.put(21306, "OAuth\u53c2\u6570\u88ab\u62d2\u7edd");
        errorCode.put(21307, "\u65f6\u95f4\u6233\u4e0d\u6b63\u786e");
        errorCode.put(21308, "\u53c2\u6570nonce\u5df2\u7ecf\u88ab\u4f7f\u7528");
        errorCode.put(21309, "\u7b7e\u540d\u7b97\u6cd5\u4e0d\u652f\u6301");
        errorCode.put(21310, "\u7b7e\u540d\u503c\u4e0d\u5408\u6cd5");
        errorCode.put(21311, "\u53c2\u6570consumer_key\u4e0d\u5b58\u5728");
        errorCode.put(21312, "\u53c2\u6570consumer_key\u4e0d\u5408\u6cd5");
        errorCode.put(21313, "\u53c2\u6570consumer_key\u7f3a\u5931");
        errorCode.put(21314, "Token\u5df2\u7ecf\u88ab\u4f7f\u7528");
        errorCode.put(21315, "Token\u5df2\u7ecf\u8fc7\u671f");
        // 21316 and 21317 hold identical text; each key is still looked up on its own.
        errorCode.put(21316, "Token\u4e0d\u5408\u6cd5");
        errorCode.put(21317, "Token\u4e0d\u5408\u6cd5");
        errorCode.put(21318, "Pin\u7801\u8ba4\u8bc1\u5931\u8d25");
        errorCode.put(21319, "\u6388\u6743\u5173\u7cfb\u5df2\u7ecf\u88ab\u89e3\u9664");
        errorCode.put(21320, "\u4f7f\u7528OAuth2\u5fc5\u987b\u4f7f\u7528https");
        errorCode.put(21321, "\u672a\u5ba1\u6838\u7684\u5e94\u7528\u4f7f\u7528\u4eba\u6570\u8d85\u8fc7\u9650\u5236");
        errorCode.put(21327, "token\u8fc7\u671f");
        errorCode.put(21501, "\u53c2\u6570urls\u662f\u7a7a\u7684");
        errorCode.put(21502, "\u53c2\u6570urls\u592a\u591a\u4e86");
        errorCode.put(21503, "IP\u662f\u7a7a\u503c");
        errorCode.put(21504, "\u53c2\u6570url\u662f\u7a7a\u503c");
        errorCode.put(21601, "\u9700\u8981\u7cfb\u7edf\u7ba1\u7406\u5458\u7684\u6743\u9650");
        errorCode.put(21602, "\u542b\u6709\u654f\u611f\u8bcd");
        errorCode.put(21603, "\u901a\u77e5\u53d1\u9001\u8fbe\u5230\u9650\u5236");
        errorCode.put(21701, "\u63d0\u9192\u5931\u8d25\uff0c\u9700\u8981\u6743\u9650");
        errorCode.put(21702, "\u65e0\u6548\u5206\u7c7b");
        errorCode.put(21703, "\u65e0\u6548\u72b6\u6001\u7801");
        errorCode.put(21901, "\u5730\u7406\u4fe1\u606f\u8f93\u5165\u9519\u8bef");

    }

    /**
     * Saves the token fields in one named SharedPreferences file under fixed keys. sendToWeibo
     * reads them back on each call and writes them after a successful authorization.
     */
    public static class AccessTokenKeeper {
        /**
         * All three methods open the file by this same name; renaming it in one place alone would
         * break reading back what was written.
         */
        private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
        private static final String KEY_UID = "uid";
        private static final String KEY_ACCESS_TOKEN = "access_token";
        private static final String KEY_EXPIRES_IN = "expires_in";
        private static final String KEY_REFRESH_TOKEN = "refresh_token";

        /**
         * 保存accessToken到SharedPreferences
         *
         * @param context     Activity 上下文环境
         * @param accessToken Oauth2AccessToken
         */
        public static void writeAccessToken(Context context, Oauth2AccessToken accessToken) {
            // Null input returns without writing anything, so the previously stored token stays in
            // place.
            if (null == context || null == accessToken) {
                return;
            }

            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_UID, accessToken.getUid());
            editor.putString(KEY_ACCESS_TOKEN, accessToken.getToken());
            editor.putString(KEY_REFRESH_TOKEN, accessToken.getRefreshToken());
            // Stored with getExpiresTime and restored with setExpiresTime, so the value
            // round-trips unchanged whatever the key name suggests.
            editor.putLong(KEY_EXPIRES_IN, accessToken.getExpiresTime());
            // commit writes synchronously, so the token is saved before doSend runs in the
            // authorization listener.
            editor.commit();
        }

        /**
         * 从SharedPreferences读取accessToken
         *
         * @param context 　应用程序上下文环境
         * @return Oauth2AccessToken
         */
        public static Oauth2AccessToken readAccessToken(Context context) {
            // A null context returns null rather than an empty token object.
            if (null == context) {
                return null;
            }

            // Keys that were never written read back as empty strings and an expiry of 0.
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            accessToken.setUid(pref.getString(KEY_UID, ""));
            accessToken.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
            accessToken.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
            accessToken.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
            return accessToken;
        }

        /**
         * 清空sharedPreference
         *
         * @param context 应用程序上下文环境
         */
        public static void clear(Context context) {
            // A null context leaves the stored values untouched.
            if (null == context) {
                return;
            }

            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in this preferences file, so the next readAccessToken returns
            // empty strings and expiry 0, and sendToWeibo authorizes again.
            editor.clear();
            editor.commit();
        }
    }
}
