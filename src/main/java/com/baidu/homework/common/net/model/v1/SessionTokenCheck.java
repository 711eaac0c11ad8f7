/*
 * Holds the tokencheck response fields, a long time and a String veri, and an Input that sends one
 * phone parameter to that path. The Input is made through buildInput, and getParams reads the
 * phone field each time it runs.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/tokencheck: the response's data, and its Input.
 */
public class SessionTokenCheck {
    public long time;
    public String veri;

    public static class Input extends InputBase {
        public String phone;

        private Input(String phone) {
            this.__url = "/session/submit/tokencheck";
            this.__aClass = SessionTokenCheck.class;
            this.__method = 1;
            this.phone = phone;
        }

        public static Input buildInput(String phone) {
            return new Input(phone);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // A null phone is still put, as a null value.
            params.put("phone", phone);
            return params;
        }
    }
}
