package com.baidu.homework.common.statistics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Statistic events: an event name with key/value pairs, written to logcat as one JSON line.
 */
public class StatisticsBase {
    private static final String TAG = "StatisticsBase";

    public static void onNlogStatEvent(String event, String... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            for (int i = 0; params != null && i + 1 < params.length; i += 2) {
                json.put(params[i], params[i + 1]);
            }
        } catch (Exception e) {
            Log.e(TAG, "bad event " + event, e);
        }
        Log.i(TAG, json.toString());
    }
}
