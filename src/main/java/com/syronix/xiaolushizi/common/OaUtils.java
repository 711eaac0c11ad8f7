/*
 * Asks the OAID provider for the device identifier asynchronously. Once a non-null, supported
 * result arrives, it reports launch events to TrackerSdk with the CUID as their payload. initMdid
 * only starts the request, and initZYBTracker2 runs inside the callback.
 */
package com.syronix.xiaolushizi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.TrackerSdk;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidHelper;
import com.dradenor.oaid.OaidResult;

import org.json.JSONObject;

public class OaUtils {

    public static void initMdid(final Context context) {
        OaidHelper.getOaidProvider().request(context, new OaidCallack() {
            @Override
            public void onComplete(OaidResult oaidResult) {
                if (oaidResult != null && oaidResult.isSupported()) {
                    oaidResult.getOAID();
                    initZYBTracker2();
                }
            }

        });
    }

    private static void initZYBTracker2() {
        try {
            SharedPreferences sp = BaseApplication.getApplication().getSharedPreferences(
                "FirstRun", Context.MODE_PRIVATE);
            // The First flag in the FirstRun preferences defaults to true, so LAUNCH_FIRST is sent
            // once until those preferences are cleared. USER_FIRST_STARTAPP_IDFA is sent on every
            // supported callback.
            boolean first_run = sp.getBoolean("First", true);
            JSONObject json = new JSONObject();
            JSONObject json2 = new JSONObject();
            json.put("i", CommonData.getCUID());
            json2.put("i", CommonData.getCUID());
            if (first_run) {
                sp.edit().putBoolean("First", false).apply();
                TrackerSdk.trackerEvent("view", "LAUNCH_FIRST",
                        json.toString());
                Log.e("first_run ", "LAUNCH_FIRST 获取到的 json = $" + json);
            }
            TrackerSdk.trackerEvent("view", "USER_FIRST_STARTAPP_IDFA",
                    json2.toString());
            Log.e("every_run ", "USER_FIRST_STARTAPP_IDFA 获取到的 json = $" + json2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
