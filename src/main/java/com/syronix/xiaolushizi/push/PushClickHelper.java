/*
 * Turns a tapped push notification's bundle into a screen launch. handleMessage reads type, mid
 * and url from the JSON string under "extra" when it is present, and otherwise from flat bundle
 * keys. When mid is non-empty, it starts PinyinUnityActivity with the url under NOTIFY_URL_KEY and
 * returns true.
 */
package com.syronix.xiaolushizi.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.SafeNumberUtils;
import com.syronix.player.PinyinUnityActivity;

import org.json.JSONObject;

/**
 * 处理点击推送消息后的相关逻辑
 */
public class PushClickHelper {

    public static String NOTIFY_URL_KEY = "push_jump_url";

    public static final int MESSAGE_TYPE_URL = 1;
    public static final int MESSAGE_TYPE_APP_URL = 2;
    public static boolean handleMessage(Context context, Bundle bundle) {
        boolean tag = false;
        try {
            // 通知点击事件
            bundle.getInt("event_type");
            String extra = bundle.getString("extra");
            bundle.getInt("id");
            bundle.getString("title");
            bundle.getString("content");
            int type = -1;
            String url = "";
            String mid = "";
            // In the JSON branch a missing "type" or "url" throws, which is caught below, so
            // nothing is launched and false is returned; only "mid" is optional there.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject object = new JSONObject(extra);
                type = object.getInt("type");
                mid = object.optString("mid", "");
                url = object.getString("url");
            } else {
                type = SafeNumberUtils.toInt(bundle.getString("type"));
                mid = bundle.getString("mid");
                url = bundle.getString("url");
            }

            // Launching depends on mid alone, since url may be empty and type is only logged. tag
            // is set after startActivity returns, so a failure there leaves the result false.
            if(!TextUtils.isEmpty(mid)) {
                handleNotifyUrl(context, url);
                tag = true;
            }

            Log.d("push_url", url + "");
            Log.d("push_url", type + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    private static void handleNotifyUrl(Context context, String url) {
        Intent intent = new Intent(context, PinyinUnityActivity.class);
        intent.putExtra(NOTIFY_URL_KEY, url);
        context.startActivity(intent);
    }
}
