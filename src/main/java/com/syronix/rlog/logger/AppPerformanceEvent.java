package com.syronix.rlog.logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A performance event: its start time t1 and later time points t2 to t10. The setters take a boxed
 * Long, since they are found by reflection with Long.class.
 */
public class AppPerformanceEvent extends RLogEvent {
    private final Map<Integer, Long> times = new TreeMap<>();

    public AppPerformanceEvent(String name, long ts) {
        super(EventType.LOGTYPE_APPPERFORMANCE, name);
        times.put(1, ts);
    }

    public void setT2(Long t) {
        times.put(2, t);
    }

    public void setT3(Long t) {
        times.put(3, t);
    }

    public void setT4(Long t) {
        times.put(4, t);
    }

    public void setT5(Long t) {
        times.put(5, t);
    }

    public void setT6(Long t) {
        times.put(6, t);
    }

    public void setT7(Long t) {
        times.put(7, t);
    }

    public void setT8(Long t) {
        times.put(8, t);
    }

    public void setT9(Long t) {
        times.put(9, t);
    }

    public void setT10(Long t) {
        times.put(10, t);
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        for (Map.Entry<Integer, Long> time : times.entrySet()) {
            json.put("t" + time.getKey(), time.getValue());
        }
        return json;
    }
}
