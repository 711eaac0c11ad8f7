/*
 * Opens a WeChat mini program named by the page's "programId", with an optional "path", through
 * the WeChat OpenSDK. The result arrives later, outside this call. So the page's callback is
 * stored in HybridCallbackHelper under this class's name, and it is not answered here.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "core_wxopenminip")
public class WxOpenMinipAction extends WebAction {


    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback callback) throws JSONException {
        // Without "programId" the method returns before registering, so the page's callback is
        // never called.
        if (!param.has("programId")) {
            return;
        }
        // Since register keeps the first callback for a tag, a second request made before the
        // first is answered leaves the earlier callback in place.
        HybridCallbackHelper.getInstance().register(getRegTag(), callback);
        handleOpenMinip(activity, param);
    }

    /**
     * 回调注册时使用的唯一标识
     */
    public static String getRegTag() {
        // The fully qualified class name is the tag, so the code that delivers the result must
        // invoke HybridCallbackHelper with this same string.
        return WxOpenMinipAction.class.getName();
    }

    /**
     * 微信小程小
     */
    private void handleOpenMinip(Context context, JSONObject params) {
        // A new API object is made on each request, using the given context and app id string.
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID");
        String userName = null;
        try {
            // A missing "programId" would leave userName null; onAction does not get here without it.
            userName = params.getString("programId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("[wxapi]MiniWXProgram", String.valueOf(userName));
        String path = null;
        try {
            // A missing "path" makes getString throw. The exception is caught and path stays null.
            path = params.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


}
