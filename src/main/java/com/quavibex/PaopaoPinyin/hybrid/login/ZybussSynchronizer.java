/*
 * Sends a completed login, as one JSON string, to the native side and to Unity through
 * UnityBridge.
 */
package com.quavibex.PaopaoPinyin.hybrid.login;

import android.util.Log;

import com.syronix.bridge.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ZybussSynchronizer {

    private static final String TAG = "b";

    private static void log(String content) {
        Log.i(TAG, content);
    }


    public static void syncLogin(String zybuss, String cuid, String phoneNum, String uid, int isNewUser) {
        // The token is masked in the log, while cuid and the phone number are written as given.
        log(String.format("登录成功：zybuss=%s,cuid=%s,phone=%s", "***", cuid, phoneNum));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zybuss", zybuss);
            jsonObject.put("cuid", cuid);
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("uid", uid);
            jsonObject.put("isNewUser", isNewUser);
            UnityBridge.callNative("synchronizeZYBUSS", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so it still runs if a put throws, carrying only the
        // fields added before the failure.
        UnityBridge.callUnity("PhoneCodeLoginSuc",jsonObject.toString());
    }
}
