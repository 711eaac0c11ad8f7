/*
 * Declares an Input for the updatereport path; the outer class has no fields and serves only as
 * the response type that the Input names. getParams puts taskId and type into a new map on each
 * call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /pluto/app/updatereport: the response's data, and its Input.
 */
public class PlutoUpdateReport {

    public static class Input extends InputBase {
        public long taskId;
        public int type;

        private Input(long taskId, int type) {
            this.__url = "/pluto/app/updatereport";
            this.__aClass = PlutoUpdateReport.class;
            this.__method = 1;
            this.taskId = taskId;
            this.type = type;
        }

        public static Input buildInput(long taskId, int type) {
            return new Input(taskId, type);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // taskId goes in as a boxed Long and type as a boxed Integer, matching their field
            // types.
            params.put("taskId", taskId);
            params.put("type", type);
            return params;
        }
    }
}
