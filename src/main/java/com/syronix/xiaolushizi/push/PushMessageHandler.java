/*
 * Turns push data into an action plus a JSON parameters string held in static state, and forwards
 * it to Unity through UnityBridge.callUnity("CoreCallUnity", ...). dealWith handles a notification
 * click (event_type 5), and checkPush handles an Intent whose extras carry "mid". Both put the
 * push data under "extra", let callIfHasUrl derive the action from the url, and then call
 * pushMessage, which sends the pending string once and clears it.
 */
package com.syronix.xiaolushizi.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.homework.lib_techain_push.a_2;
import com.syronix.bridge.UnityBridge;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class PushMessageHandler implements a_2 {
    private static final String TAG = "PushMessageHandler";

    private static final int NOTICE_BAR = 0;
    //PUSH服务启动成功
    private static final int PUSH_SERVICE_START_SUCCESS = 1;
    //PUSH服务连接状态变化通知
    private static final int PUSH_SERVICE_CONN_STATUS_CHANGE = 2;
    //PUSH自定义消息接收
    private static final int RECEIVE_CUSTOM_MESSAGE = 3;
    //PUSH通知栏消息接收
    private static final int RECEIVE_NOTICE_BAR_MESSAGE = 4;
    //PUSH通知栏消息点击
    private static final int NOTICE_BAR_CLICK = 5;

    /**
     * Shared pending state, written by callIfHasUrl and cleared by pushMessage; parameters is the
     * serialized JSON to send, or null when nothing is pending.
     */
    private static String action = null;
    private static String parameters = null;
    private static String acturl = null;

    @Override
    public void dealWith(Bundle bundle, Context context) {
        int type = bundle.getInt("event_type");
        if (type == NOTICE_BAR_CLICK) {
            try {
                // A missing or non-JSON "extra", or one without "url", throws here and is only
                // printed; pushMessage still runs and sends any earlier pending parameters.
                JSONObject parameters = new JSONObject();
                JSONObject extraJson = new JSONObject(bundle.getString("extra"));
                parameters.put("extra", extraJson);
                callIfHasUrl(extraJson.getString("url"), parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushMessage();
        }

    }

    private static void callIfHasUrl(String url, JSONObject parameters) {
        // An empty url stores nothing, and any exception inside, such as from a url without a
        // path, is swallowed, so the stored parameters stay as they were.
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                    action = "openpushurl";
                    parameters.put("url", url);
                } else {
                    action = uri.getPath();
                    if (action.startsWith("/")) {
                        action = action.substring(1);
                    }
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                        if (parameters == null) {
                            parameters = new JSONObject();
                        }
                        for (String key : queryParameterNames) {
                            parameters.put(key, uri.getQueryParameter(key));
                        }
                    }

                }
                parameters.put("action", action);
                // Qualified because the method argument shadows the static field; the value waits
                // here until pushMessage sends it.
                PushMessageHandler.parameters = parameters.toString();
                Log.e("callIfHasUrl", "action=" + action + ";parameters=" + PushMessageHandler.parameters);
            }
        } catch (Exception e) {
        }
    }

    public static void pushMessage() {
        if (!TextUtils.isEmpty(parameters)) {
            UnityBridge.callUnity("CoreCallUnity", parameters);
            action = null;
            parameters = null;
        }
    }

    public static void checkPush(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            JSONObject parameters = null;
            // Every extra is copied under "extra", but the url is read separately from the
            // Intent's "url" string extra.
            if (bundle != null && bundle.getString("mid") != null) {
                parameters = new JSONObject();
                HashMap<String, Object> extra = new HashMap<String, Object>();
                Set<String> set = bundle.keySet();
                for (String key : set) {
                    extra.put(key, bundle.get(key));
                }
                parameters.put("extra", new JSONObject(extra));
                //以下处理url
                callIfHasUrl(intent.getStringExtra("url"), parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when nothing was parsed, so a message left pending by an earlier call is still
        // delivered.
        pushMessage();
    }
}
