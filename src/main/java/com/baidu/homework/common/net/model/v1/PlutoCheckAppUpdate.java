/*
 * Holds the fields of the checkappupdate response and an Input that sends taskKey and vc to that
 * path. The Input is made through buildInput, and getParams copies both fields into a new map on
 * each call, so edits to the public fields after building appear in later calls.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /pluto/app/checkappupdate: the response's data, and its Input.
 */
public class PlutoCheckAppUpdate {
    public long taskId;
    public String vcname;
    public int updateType;
    public String md5;
    public String apkUrl;
    public int forceUp;
    public String tipContent;
    public String tipTitle;
    public String tipUrl;

    public static class Input extends InputBase {
        public String taskKey;
        public int vc;

        private Input(String taskKey, int vc) {
            this.__url = "/pluto/app/checkappupdate";
            this.__aClass = PlutoCheckAppUpdate.class;
            this.__method = 1;
            this.taskKey = taskKey;
            this.vc = vc;
        }

        public static Input buildInput(String taskKey, int vc) {
            return new Input(taskKey, vc);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("taskKey", taskKey);
            // vc goes into the map boxed as an Integer.
            params.put("vc", vc);
            return params;
        }
    }
}
