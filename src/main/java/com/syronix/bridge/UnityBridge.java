/*
 * Routes commands between the Unity runtime and Android code, both by string name. Unity calls
 * callNative or callNativeReturn with a method name and a JSON string. The JSON is parsed and
 * passed through a chain of TextUtils.equals checks that dispatch to login, voice, pay-webview,
 * download, permission and user-sync helpers. Results go back through callUnity to the GameCenter
 * object. The one-tap login flows are asynchronous: JiguangApproveUtil callbacks end in the
 * pre-login or fast-login finish/error methods, which build JSON and message Unity. The only
 * mutable static state is countLogin, which appears only in log lines.
 */
package com.syronix.bridge;

import static com.syronix.bridge.UnityConstant.CALL_ACTION;
import static com.syronix.bridge.UnityConstant.OPEN_MARKET;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.base.NetConfig;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.quavibex.PaopaoPinyin.hybrid.config.HybridConfig2;
import com.unity3d.player.UnityPlayer;
import com.syronix.action.HybridActionManager;
import com.syronix.bridge.UnityConstant.DownApk;
import com.syronix.bridge.UnityConstant.EnvSetting;
import com.syronix.bridge.UnityConstant.Login;
import com.syronix.bridge.UnityConstant.Pay;
import com.syronix.bridge.UnityConstant.Voice;
import com.syronix.bridge.UnityConstant.WXAPI;
import com.syronix.common.web.CookieManager;
import com.syronix.pinyin.JiguangApproveUtil;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.player.StartLinkUrlUtil;
import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.CommonPreference;
import com.syronix.xiaolushizi.PackageSdk;
import com.syronix.xiaolushizi.PermissionSdk;
import com.syronix.xiaolushizi.VoiceSdk;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.push.PushMessageHandler;
import com.syronix.xiaolushizi.user.UserBean;
import com.syronix.xiaolushizi.user.UserManager;
import com.syronix.xiaolushizi.util.ChannelHelper;
import com.syronix.xiaolushizi.util.ComUtil;
import com.syronix.xiaolushizi.wxapi.WXUtils;
import com.dradenor.base.ExceptionReporter;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnityBridge {
    private static final String TAG = UnityBridge.class.getSimpleName();

    /**
     * Name of the Unity GameObject that callUnity targets. UnitySendMessage invokes the named
     * script method on that object with one string argument, so this must match the object's name
     * on the Unity side for any callUnity message to arrive.
     */
    private static final String COMP_OBJECT = "GameCenter";

    /**
     * Unity method names for the fast-login result. Success receives zybuss, cuid, phoneNum and
     * isNewUser; failure receives an object holding errDesc.
     */
    public final static String LOGIN_FAST_FINISHED = "LoginFastSuc";
    public final static String LOGIN_FAST_ERROR = "LoginFastFail";

    /**
     * Unity method names for the pre-login result. Success carries secureNum and operator; failure
     * carries errDesc and errCode, with the code sent as a string.
     */
    public final static String PRE_LOGIN_FINISHED = "PreLoginSuc";
    public final static String PRE_LOGIN_ERROR = "PreLoginFail";

    /**
     * Incremented by handleFastLogin and updateCountLogin and read only by log lines. It is static
     * and is never reset in this class, so it counts attempts for the life of the process.
     */
    private static int countLogin = 0;

    /**
     * Any exception from UnitySendMessage is printed and swallowed, so callers get no signal that
     * a message was not delivered.
     */
    public static void callUnity(String method, String param) {
        try {
            UnityPlayer.UnitySendMessage(COMP_OBJECT, method, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as callUnity, but the caller chooses the receiving GameObject instead of GameCenter.
     */
    public static void callNodeUnity(String node, String method, String param) {
        try {
            UnityPlayer.UnitySendMessage(node, method, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for commands from Unity that return nothing. params must be a JSON object
     * string, or the JSONObject constructor throws. That exception, like any thrown by a handler
     * (for example getString on a missing key), is printed and discarded.
     */
    public static void callNative(String method, String params) {
        try {
            handleCallNative(method, new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous query entry point. It returns the handler's string, or "" when the method is
     * unknown or parsing or handling throws, so an error and an unknown method look the same to
     * Unity.
     */
    public static String callNativeReturn(String method, String params) {
        String res = "";
        try {
            res = handleCallNativeReturn(method, new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Answers the three query methods. The installed checks return "true" or "false" via
     * String.valueOf, while the push-permission check returns "1" or "0", so Unity must parse the
     * two styles differently. Any other method name yields "".
     */
    private static String handleCallNativeReturn(String method, final JSONObject params) throws Exception {
        String res = "";

        if (TextUtils.equals(method, WXAPI.WX_IS_INSTALL)) {
            boolean installed = WXUtils.isWxAppInstalledAndSupported(getContext());
            return String.valueOf(installed);
        }
        if (TextUtils.equals(method, WXAPI.ALIPAY_IS_INSTALL)) {
            boolean installed = WXUtils.isAliPayInstalled(getContext());
            return String.valueOf(installed);
        }
        if (TextUtils.equals(method, WXAPI.IS_PUSH_PERMISSION_OPEN)) {
            boolean isOpen = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
            if(isOpen){
                return "1";
            }else{
                return "0";
            }
        }

        return res;
    }

    /**
     * Exactly one branch runs per call, and unknown names fall through without effect. Branches
     * that use getString, getInt or getLong throw JSONException on a missing or non-coercible key;
     * the exception propagates to callNative's catch before the helper is called.
     */
    private static void handleCallNative(String method, final JSONObject params) throws Exception {
        if (TextUtils.equals(method, CALL_ACTION)) {
            handleCallAction(InitApplication.getTopActivity(), params);
        } else if (TextUtils.equals(method, Login.SYNC_ZYB_USS)) {
            // Both keys are required. The order is: uid is stored, cookies are cleared when zybuss
            // is empty, the user manager is updated, and cookies are then set up again for the
            // NetConfig host.
            String zybuss = params.getString("zybuss");
            String uid = params.getString("uid");
            PreferenceUtils.setString(CommonPreference.KEY_UID, uid);
            // zybuss为空，清理cookie
            if (TextUtils.isEmpty(zybuss)) {
                CookieManager.getInstance().removeAllCookie();
            }
            HybridConfig2.getInstance().setChannel(zybuss);
            UserManager.getInstance().updateUserId(uid);
            UserManager.getInstance().updateZybUss(zybuss);
            CookieHelper.setupCookie(NetConfig.getHost());
        }
        // 初始化
        else if (TextUtils.equals(method, Login.INIT)) {
            handleInitLogin();
        }
        // 获取预登录手机号信息
        else if (TextUtils.equals(method, Login.PRE)) {
            handlePreLogin();
        }
        // 一键登录
        else if (TextUtils.equals(method, Login.FAST)) {
            handleFastLogin();
        }
        // 清除预登陆信息缓存
        else if (TextUtils.equals(method, Login.CLEAR_CACHE)) {
            JiguangApproveUtil.clearPreLoginCache();
        } else if (TextUtils.equals(method, EnvSetting.NET_HOST)) {

        } else if (TextUtils.equals(method, WXAPI.OPEN_MINIPROGRAM)) {
            WXUtils.OpenMiniWXProgram(getContext(), params);
        }
        // 开始语音测试
        else if (TextUtils.equals(method, Voice.START_VOICE_TEST)) {
            // Needs a "py" string and a numeric "uid". Both are read as arguments before
            // VoiceSdk.startTest runs, so a missing key aborts without starting a test.
            VoiceSdk.startTest(params.getString("py"), params.getLong("uid"), getContext());
        }
        // 结束语音测试
        else if (TextUtils.equals(method, Voice.STOP_VOICE_TEST)) {
            VoiceSdk.endTest(getContext());
        }
        // 取消语音测试
        else if (TextUtils.equals(method, Voice.CANCEL_VOICE_TEST)) {
            VoiceSdk.cancelTest(getContext());
        }
        // 释放语音引擎
        else if (TextUtils.equals(method, Voice.RELASE_VOICE_ENGINE)) {
            VoiceSdk.releaseEngine(getContext());
        }
        // 暂停语音引擎
        else if (TextUtils.equals(method, Voice.PAUSE_VOICE_ENGINE)) {
            VoiceSdk.pauseEngine(getContext());
        }
        // 恢复语音引擎
        else if (TextUtils.equals(method, Voice.RESUME_VOICE_ENGINE)) {
            VoiceSdk.resumeEngine(getContext());
        }
        //显示充值Webview弹窗
        else if (TextUtils.equals(method,Pay.SHOW_PAY_WEBVIEW)){
            handleShowPayWebview(params);
        }
        //隐藏充值Webview弹窗
        else if (TextUtils.equals(method,Pay.DISMISS_PAY_WEBVIEW)){
            handleDismissPayWebview();
        }
        //下载更新包
        else if (TextUtils.equals(method, DownApk.UPDATE_PACKAGE)) {
            // Needs params.apkUrl. The static PackageSdk.mSelf instance is used directly.
            PackageSdk.mSelf.downloadApk(params.getString("apkUrl"));
        }
        //改变安装包下载状态
        else if (TextUtils.equals(method, DownApk.CHANGE_DOWNLOAD_APK_STATE)) {
            PackageSdk.mSelf.changeDownLoadApkState(params.getInt("downLoadState"));
        }
        //打开互联网商店
        else if (TextUtils.equals(method, OPEN_MARKET)) {
            try {
                Uri uri = Uri.parse("market://details?id=com.quavibex.PaopaoPinyin");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK starts the target in its own task instead of on the Unity activity's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PinyinUnityActivity.activity.startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse(params.getString("apkUrl"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PinyinUnityActivity.activity.startActivity(intent);
            }
        }
        //开启商店下载应用
        else if (TextUtils.equals(method, DownApk.START_DOWNLOAD_APP)) {
            // Needs packName and url; the actual store choice happens in openSystemShop.
            startDownLoadApp(params.getString("packName"), params.getString("url"));
        }
        //判断通知权限是否开启
        else if (TextUtils.equals(method, "checkNotificationPermission")) {
            PermissionSdk.checkNotificationPermission();
        }
        //推送消息通知
        else if (TextUtils.equals(method, "pushMessage")) {
            PushMessageHandler.pushMessage();
            StartLinkUrlUtil.getInstance().callUnity();
        }
        //打开通知权限
        else if (TextUtils.equals(method, "openNotificationPermission")) {
            PermissionSdk.openNotificationPermission();
        }
        //强制关闭应用
        else if (TextUtils.equals(method, "UnityCallAndExit")) {
            // Ends the process immediately with status 0. No activity lifecycle callbacks run
            // after this.
            System.exit(0);
        }
        //同步用户信息
        else if (TextUtils.equals(method, "hookLogin")) {
            // Builds a UserBean from uid, uname, isFresh (any non-zero int means fresh), isGuest
            // and zybuss. A missing key throws inside this try and is reported through
            // ExceptionReporter; the log line below runs either way. An empty zybuss clears all
            // cookies before the user is saved.
            try {
                UserBean user = new UserBean.Builder()
                        .setUid(params.getString("uid"))
                        .setUserName(params.getString("uname"))
                        .setFresh(params.getInt("isFresh") != 0)
                        .setGuest(params.getBoolean("isGuest"))
                        .setZybUss(params.getString("zybuss"))
                        .build();
                if (TextUtils.isEmpty(user.getZybUss())) {
                    CookieManager.getInstance().removeAllCookie();
                }
                UserManager.getInstance().saveUser(user);
            } catch (Throwable t) {
                ExceptionReporter.report(t);
            }
            Log.i(TAG, "hook-login suc!");
        }
        //同步退出登录
        else if (TextUtils.equals(method, "hookLogout")) {
            // Clears the stored user and then all cookies. Failures are reported and not rethrown.
            try {
                UserManager.getInstance().clearUser();
                CookieManager.getInstance().removeAllCookie();
            } catch (Throwable t) {
                ExceptionReporter.report(t);
            }

            Log.i(TAG, "hook-logout suc!");
        }
        //获取用户信息
        else if (TextUtils.equals(method, Login.GET_NA_USERINFO)) {
            String str = UserManager.getInstance().getUser().toString();
            Log.i(TAG, String.format("Output info is %s", str));
        }
    }

    /**
     * Looks up a WebAction by the "action" name. Unknown names are only logged. When there is no
     * nested "params" object, the outer params are passed to onAction unchanged.
     */
    private static void handleCallAction(Activity activity, JSONObject params) throws Exception {
        String action = params.optString("action");
        WebAction webAction = HybridActionManager.getInstance().getWebAction(null, action);
        if (webAction == null) {
            Log.i("handleCallAction","web action is null action:" + action);
            return;
        }

        JSONObject p = params.optJSONObject("params");
        if (p != null) {
            String pageUrl = p.optString("pageUrl");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageUrl", pageUrl);

            UriComponent uriComponent = new UriComponent(pageUrl);
            uriComponent.convertToJson(jsonObject);
            handleParseParameter(pageUrl, jsonObject);
            params = jsonObject;
        }

        // The callback is built with null arguments, and both call overloads only log, so nothing
        // the action returns reaches Unity.
        webAction.onAction(activity, params, new HybridWebView.ReturnCallback(null, null) {
            @Override
            public void call(String json) {
                Log.i("UNITYBRIDGE====>","onAction:===>" + json);
            }

            @Override
            public void call(JSONObject json) {
                Log.i("UNITYBRIDGE====>","onAction:===>" + json.toString());
            }

        });
    }

    /**
     * Copies each non-empty query parameter name of url into jsonObject as a string, using the
     * first value for repeated names. Example: "?a=1&a=2&b=" adds {"a":"1","b":""}. An empty URL
     * or no query leaves jsonObject unchanged. For an opaque URI such as mailto:x,
     * getQueryParameterNames throws UnsupportedOperationException, which is caught and printed.
     */
    private static void handleParseParameter(String url, JSONObject jsonObject) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParameter = uri.getQueryParameterNames();
            int count   = queryParameter == null ? 0 : queryParameter.size();
            if (count <= 0) {
                return;
            }
            for (String key : queryParameter) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                jsonObject.put(key, uri.getQueryParameter(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Prefers BaseApplication's top activity and falls back to the Application when no activity is
     * on top. It returns null only if both are null.
     */
    private static Context getContext() {
        Context context = BaseApplication.getTopActivity();
        if (null == context) {
            context = BaseApplication.getApplication();
        }
        return context;
    }

    //登录SDK相关开始

    private static void handleInitLogin() {
        // Only initializes the SDK. Success is just logged; failure is sent to Unity as
        // PreLoginFail, with the SDK's code and a fixed text.
        JiguangApproveUtil.jiGuangInit(getContext(),(code, msg)->{
            if (code == JiguangApproveUtil.CODE_SUCCESS) {
                saveLog("速验SDK初始化完成");
            }else{
                handlePreLoginError(code,"速验SDK初始化失败");
            }
        });
    }

    /**
     * Runs initialization before every pre-login and calls preLogin only after it succeeds. A
     * successful preLogin sends secureNum and operator to Unity. Init failure sends the init code
     * with a fixed text; preLogin failure sends the result's own code and content. Both failures
     * go out as PreLoginFail.
     */
    private static void handlePreLogin() {
        JiguangApproveUtil.jiGuangInit(getContext(),(code, msg)->{
            if (code == JiguangApproveUtil.CODE_SUCCESS) {
                JiguangApproveUtil.preLogin((verifyResult) -> {
                    if (verifyResult.getCode() == JiguangApproveUtil.CODE_SUCCESS) {
                        int operator = verifyResult.getOperator();
                        handlePreLoginFinish(verifyResult.getSecureNum(), operator);
                    } else {
                        String errText = verifyResult.getContent();
                        handlePreLoginError(verifyResult.getCode(), errText);
                    }
                });
            }else{
                handlePreLoginError(code,"Init失败");
            }
        });


    }

    /**
     * Sends {"secureNum":..., "operator":<int>} as PreLoginSuc. If a put throws, the partial
     * object is sent anyway.
     */
    public static void handlePreLoginFinish(String secureText, int operatorType) {
        saveLog("预登录成功: secureNum=" + secureText + ",operator=" + operatorType);
        JSONObject result = new JSONObject();
        try {
            result.put("secureNum", secureText);
            result.put("operator", operatorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callUnity(PRE_LOGIN_FINISHED, result.toString());
    }

    /**
     * Strips double quotes, single quotes and newlines from errDesc and sends errCode as a string.
     * Example: code 1 with text a "b" followed by a newline and c becomes {"errDesc":"a
     * bc","errCode":"1"}. errDesc must be non-null, because replaceAll is called on it directly.
     */
    private static void handlePreLoginError(int errCode, String errDesc) {
        saveLog("预登录失败，errCode=" + errCode + ",errDesc=" + errDesc);
        JSONObject result = new JSONObject();
        try {
            result.put("errDesc", errDesc.replaceAll("\"","")
                    .replaceAll("'","")
                    .replaceAll("\n",""));
            result.put("errCode", errCode + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callUnity(PRE_LOGIN_ERROR, result.toString());
    }

    /**
     * Lets outside code increment the same counter that handleFastLogin increments.
     */
    public static void updateCountLogin() {
        countLogin++;
    }

    /**
     * Counts the attempt, then calls loginAuth with "android". A null result is reported as a
     * network failure, and a result with empty zybss as an authentication failure. Otherwise
     * zybss, CommonData.getCUID(), an empty phone and isNewUser as 1 or 0 go to
     * handleFastLoginFinish.
     */
    private static void handleFastLogin() {
        countLogin++;
        JiguangApproveUtil.loginAuth(getContext(), (auth)->{
            if (auth != null) {
                if (!TextUtils.isEmpty(auth.getZybss())) {
                    String cuid = CommonData.getCUID();
                    handleFastLoginFinish(auth.getZybss(), cuid, "", auth.isNewUser() ? 1 : 0);
                } else {
                    handleFastLoginError("认证失败，请稍后重试！");
                }
            } else {
                handleFastLoginError("网络请求失败~");
            }
        },"android");
    }

    /**
     * Order matters: the session is synced natively first, then Unity is told of success.
     * callNative swallows any failure in the sync branch, so Unity still receives LoginFastSuc. If
     * a put throws, the sync is skipped but Unity still gets the partial object.
     */
    public static void handleFastLoginFinish(String uss, String cuid, String phone, int isNewUser) {
        saveLog("一键登录成功：登录次数=" + countLogin);
        // 会话凭证不写入日志
        saveLog(String.format("一键登录成功：zybuss=***,cuid=%s,phone=%s", cuid, phone));
        JSONObject result = new JSONObject();
        try {
            result.put("zybuss", uss);
            result.put("cuid", cuid);
            result.put("phoneNum", phone);
            result.put("isNewUser", isNewUser);

            // The copy is rebuilt from this string, so the put("uid") below does not touch result;
            // the object sent to Unity never carries uid.
            String jsonString = result.toString();
            // The SYNC_ZYB_USS handler reads zybuss and uid, so the current user's uid goes with
            // the same JSON, before it is sent to Unity.
            callNative(Login.SYNC_ZYB_USS, new JSONObject(jsonString)
                    .put("uid", UserManager.getInstance().getUserID()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callUnity(LOGIN_FAST_FINISHED, result.toString());
    }

    /**
     * Sends {"errDesc": message} as LoginFastFail. If building the object fails, Unity still gets
     * LoginFastFail, with an empty string, so the Unity handler must accept a non-JSON argument.
     */
    private static void handleFastLoginError(String errMessage) {
        saveLog("一键登录出错：当前重试次数=" + countLogin);
        try {
            JSONObject fail = new JSONObject();
            fail.put("errDesc", errMessage);
            callUnity(LOGIN_FAST_ERROR, fail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callUnity(LOGIN_FAST_ERROR, "");
        }
    }

    //登录SDK相关结束

    //充值Webview相关开始
    private static void handleShowPayWebview(JSONObject params) throws Exception {
        // Requires params.params.pageUrl and throws before any UI work if it is missing.
        // runOnUiThread moves the view work onto the activity's UI thread, where Android views
        // must be changed. The four numbers are passed to showWebView as they are.
        String url = params.getJSONObject("params").getString("pageUrl");
        Log.i("handleShowPayWebview",params.toString());
        Log.i("ShowPayWebviewisDebug",String.valueOf(false));
        final PinyinUnityActivity app = PinyinUnityActivity.activity;
        app.runOnUiThread(new Runnable() {
            public void run() {
                app.getWebViewDelegate().showWebView(app.getRootLayout(), url, 300,300, 0, 0);
            }
        });
    }

    /**
     * Also goes through runOnUiThread on the same activity. A show and a dismiss made from the
     * same non-UI thread are queued in the order they were called.
     */
    private static void handleDismissPayWebview() {
        final PinyinUnityActivity app = PinyinUnityActivity.activity;
        app.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("handleDismissPayWebview","handleDismissPayWebview--run");
                app.getWebViewDelegate().dismissWebView(app.getRootLayout());
            }
        });
    }
    /**
     * Only writes to logcat under TAG; nothing is stored here.
     */
    private static void saveLog(String msg) {
        Log.i(TAG, msg);
    }
    //充值Webview相关结束

    //下载更新相关开始
    public static void notifyAllWebPageClosed() {
        // Sends GetNaWebviewBack with an empty JSON object to the GameCenter object.
        callUnity("GetNaWebviewBack", "{}");
    }

    /**
     * Returns the installed check as the text "true" or "false", not as a boolean.
     */
    public static String checkOtherAppIsInstall(String packageName) {
        return String.valueOf(ComUtil.isAppInstalled(getContext(), packageName));
    }

    /**
     * 获取代理服务器ip
     */
    public static String getProxyUrl(){
        String ip = null;
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (IS_ICS_OR_LATER) {
            ip = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
        } else {
            ip = Proxy.getDefaultHost();
        }
        if (TextUtils.isEmpty(ip)) {
            return null;
        }else{
            return ip;
        }
    }

    /**
     * 获取代理服务器端口
     */
    public static int getProxyPort(){
        int port = -1;
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (IS_ICS_OR_LATER) {
            String  portstr = System.getProperty("http.proxyPort");
            port=Integer.parseInt((portstr!=null?portstr:"-1"));
        } else {
            port = Proxy.getDefaultPort();
        }

        if (port == -1) {
            return port;
        }else{
            return port;
        }
    }

    /**
     * A null launch intent means the package is not installed or has no launcher activity; in that
     * case it only logs.
     */
    public static void openOtherApp(String packName){
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packName);
        if (intent == null) {
            Log.i(TAG, "no launch intent for " + packName);
            return;
        }
        getContext().startActivity(intent);
    }

    /**
     * Logs its inputs and always goes to openSystemShop. url is used only if opening the channel's
     * store throws.
     */
    public static void startDownLoadApp(String packName,String url){
        saveLog(packName);
        saveLog(url);
        saveLog("没有安装第三方商店，打开系统自带商店");
        openSystemShop(packName,url);

    }

    public static void openAssignShop(String shopPackageName,String appPackageName){

        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (shopPackageName != "") {//如果不设置，系统会弹出一个框框
            intent.setPackage(shopPackageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PinyinUnityActivity.activity.startActivity(intent);
    }

    /**
     * Chooses the store from the build's channel and tries it. On any exception it falls back to
     * viewing url directly.
     */
    public static void openSystemShop(String packName,String url){
        String channel = ChannelHelper.getChannel();
        saveLog("channel===>"+channel);
        String shopPackageName = getChannelShopName(channel);
        saveLog("shopPackageName===>"+shopPackageName);
        try {
                openAssignShop(shopPackageName,packName);
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PinyinUnityActivity.activity.startActivity(intent);
        }
    }

    /**
     * Maps a channel name to a store package; unknown channels give "". The map is rebuilt as an
     * anonymous HashMap subclass on every call. A null channel throws at channel.equals below.
     */
    public static String getChannelShopName(String channel){
        String shopPackageName = "";
        HashMap<String, String> shopNamePackageName = new HashMap<String, String>(){
            {
                put("xiaomi","com.xiaomi.market");
                put("huawei","com.huawei.appmarket");
                put("oppo","com.heytap.market");
                put("vivo","com.bbk.appstore");
                put("meizuflyme_20150327","com.meizu.mstore");
                put("lianxiang","com.lenovo.leos.appstore");
                put("bubugao","com.bbk.appstore");
                put("Samsung","com.sec.android.app.samsungapps");
                put("jinli","com.gionee.aora.market");
            }
        };
        if(shopNamePackageName.get(channel) != null){
            shopPackageName = shopNamePackageName.get(channel);
        }
        // Only for the oppo channel: if checkOtherAppIsInstall reports the mapped store as not
        // installed, a second package name is used instead.
        if(channel.equals("oppo")){
            if(checkOtherAppIsInstall(shopPackageName) == "false"){
                shopPackageName = "com.oppo.market";
            }
        }
        return shopPackageName;
    }
    //下载更新相关结束
}
