/*
 * Helpers for launching a WeChat mini program at Unity's request and for checking whether WeChat
 * or Alipay is available. OpenMiniWXProgram first reports through the OnWxInstalled callback
 * whether WeChat is installed, and it returns early if not. Otherwise it reads programId and path
 * from the JSON and sends a launch request for the release build.
 */
package com.syronix.xiaolushizi.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.bridge.UnityBridge;
import com.syronix.xiaolushizi.util.ComUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUtils {

    public static void OpenMiniWXProgram(Context context, JSONObject jsonObject) {

        boolean isInstalledAndSupportOpenMiniProgram = isWxAppInstalledAndSupported(context);
        if (isInstalledAndSupportOpenMiniProgram == false) {
            //不支持跳转,则直接向unity反馈回调信息
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("installed", false);
                UnityBridge.callUnity("OnWxInstalled", jsonObject2.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");

        String programId = null;
        try {
            // A missing key is caught and leaves programId null, and the launch request below is
            // still sent with it.
            programId = jsonObject.getString("programId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("[wxapi]MiniWXProgram", String.valueOf(programId));
        String path = null;
        try {
            path = jsonObject.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //支持跳转,直接向unity反馈回调信息
        JSONObject jsonObject2 = new JSONObject();
        // Unity is told installed is true before the request is sent, whatever the launch itself
        // then does.
        try {
            jsonObject2.put("installed", true);
            UnityBridge.callUnity("OnWxInstalled", jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //跳转按钮逻辑
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = programId; // 填小程序原始id
        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    public static boolean isWxAppInstalledAndSupported(Context context) {
        // Only checks that the com.tencent.mm package is installed, and does not check separately
        // whether mini program launch is supported.
        return ComUtil.isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Alipay counts as present when some activity can handle the alipays URI, and that
        // activity is not started.
        ComponentName cn = it.resolveActivity(context.getPackageManager());
        return cn != null;
    }
}
