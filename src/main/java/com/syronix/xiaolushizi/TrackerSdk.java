/*
 * Forwards analytics from the game to two logging pipelines: named action events through
 * StatisticsBase, and RLog events of error, state, dot and performance kinds. The error, state and
 * dot methods each take a fastjson object with "name" and "params", add the device's total and
 * available memory from DeviceSdk to params, and send params as the event content with error code
 * 0. Performance events map a timestamp array onto numbered setters by reflection.
 * customGlobalParams is a shared static map that wrapGlobalParams appends to a caller's array.
 */
package com.syronix.xiaolushizi;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.rlog.logger.AppDotEvent;
import com.syronix.rlog.logger.AppErrorEvent;
import com.syronix.rlog.logger.AppPerformanceEvent;
import com.syronix.rlog.logger.AppStateEvent;
import com.syronix.rlog.logger.RLog;
import com.syronix.xiaolushizi.base.BaseSdk;
import com.dradenor.nlog.core.Constants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TrackerSdk extends BaseSdk {

    public static TrackerSdk mSelf;
    public static String TAG = "TrackerSdk";

    public static Map<String, String> customGlobalParams = new HashMap<>();

    /**
     * Creates an instance on first use if none exists. A later pubInit replaces mSelf with the
     * initialised instance.
     */
    public static TrackerSdk getInstance() {
        if (mSelf == null) {
            mSelf = new TrackerSdk();
        }
        return mSelf;
    }

    @Override
    public void pubInit(Context context) {
        super.pubInit(context);
        mSelf = this;
    }


    /**
     * Appends each entry as two elements, the key and then the value, to the array passed in, and
     * returns that same array. For example, {"a":"1"} adds "a","1". HashMap gives no fixed order
     * between pairs.
     */
    public static JSONArray wrapGlobalParams(JSONArray array) {
        for (String key : customGlobalParams.keySet()) {
            String value = customGlobalParams.get(key);
            array.add(key);
            array.add(value);
        }

        return array;
    }

    /**
     * The type string is converted to an action type by Constants.ActionType.getType before the
     * event and its params go to the statistics helper.
     */
    public static void trackerEvent(String type, String event, String... params) {
        StatisticsBase.onNlogEvent(event, Constants.ActionType.getType(type), params);
    }

    /**
     * "params" must be present in msg, because the memory values are put into it. Keys with the
     * same names in params are overwritten.
     */
    public static void trackerRLogError(JSONObject msg) {
        String name = msg.getString("name");
        JSONObject params = msg.getJSONObject("params");
        long totalMemory = DeviceSdk.getTotalMemory();
        long availMemory = DeviceSdk.getAvailMemory();
        params.put("total_memory" , totalMemory);
        params.put("available_memory" , availMemory);
        AppErrorEvent logEvent = new AppErrorEvent(name, 0);
        logEvent.setContent(params.toJSONString());
        RLog.send(logEvent);
    }

    public static void trackerRLogState(JSONObject msg) {
        String name = msg.getString("name");
        JSONObject params = msg.getJSONObject("params");
        long totalMemory = DeviceSdk.getTotalMemory();
        long availMemory = DeviceSdk.getAvailMemory();
        params.put("total_memory" , totalMemory);
        params.put("available_memory" , availMemory);
        AppStateEvent logEvent = new AppStateEvent(name);
        logEvent.setErrorCode(0);
        logEvent.setContent(params.toJSONString());
        RLog.send(logEvent);
    }

    public static void trackerRLogDot(JSONObject msg) {
        String name = msg.getString("name");
        JSONObject params = msg.getJSONObject("params");
        long totalMemory = DeviceSdk.getTotalMemory();
        long availMemory = DeviceSdk.getAvailMemory();
        params.put("total_memory" , totalMemory);
        params.put("available_memory" , availMemory);
        AppDotEvent logEvent = new AppDotEvent(name);
        logEvent.setContent(params.toJSONString());
        logEvent.setErrorCode(0);
        RLog.send(logEvent);
    }

    /**
     * The first element of time_points becomes the base timestamp, and the element at index i-1
     * goes to setTi. For example, [100,150,230] gives ts 100, setT2(150) and setT3(230). An index
     * with no matching setter taking a Long is logged and skipped, and the event is still sent.
     */
    public static void trackerRLogPerf(JSONObject msg) {
        String name = msg.getString("name");
        JSONArray timePoints = msg.getJSONArray("time_points");
        // An empty array sends nothing.
        if(timePoints.size() <= 0){
            return;
        }
        long ts = timePoints.getLong(0);
        AppPerformanceEvent logEvent = new AppPerformanceEvent(name,ts);
        for (int i=2; i<=timePoints.size(); ++i) {
            try {
                Method method = AppPerformanceEvent.class.getMethod("setT" + i, Long.class);
                method.invoke(logEvent,timePoints.getLong(i-1));
            } catch (Exception e) {
                Log.e(TAG, "error time point index:" + i);
            }
        }
        RLog.send(logEvent);
    }
}
