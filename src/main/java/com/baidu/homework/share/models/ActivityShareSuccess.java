package com.baidu.homework.share.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a page was shared (ShareActionNlog.shareSuccess); its answer carries no
 * field that the app reads.
 */
public class ActivityShareSuccess {

    public static class Input extends InputBase {
        public static final String URL = "/activity/share/success";

        public String url;

        private Input(String url) {
            this.__url = URL;
            this.__aClass = ActivityShareSuccess.class;
            this.url = url;
        }

        public static Input buildInput(String url) {
            return new Input(url);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            return params;
        }
    }
}
