/*
 * Declares an Input for the userappealabort path that sends no parameters; the outer class has no
 * fields and is only named as the response type.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/userappealabort: the response's data, and its Input.
 */
public class SessionUserAppealAbort {

    public static class Input extends InputBase {

        private Input() {
            this.__url = "/session/submit/userappealabort";
            this.__aClass = SessionUserAppealAbort.class;
            this.__method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // Empty, but a new map is returned on each call, never null.
            return params;
        }
    }
}
