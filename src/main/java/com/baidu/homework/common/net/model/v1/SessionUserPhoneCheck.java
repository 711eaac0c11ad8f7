/*
 * Describes the POST to /session/submit/userphonecheck. Input holds a single token, getParams
 * sends it as the one form parameter, and the response is parsed into SessionUserPhoneCheck, which
 * has no fields of its own.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/userphonecheck: the response's data, and its Input.
 */
public class SessionUserPhoneCheck {

    public static class Input extends InputBase {
        public String token;

        private Input(String token) {
            this.__url = "/session/submit/userphonecheck";
            this.__aClass = SessionUserPhoneCheck.class;
            // Volley's Request.Method.POST is 1, so this sets the same method InputBase already
            // defaults to.
            this.__method = 1;
            this.token = token;
        }

        public static Input buildInput(String token) {
            return new Input(token);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            return params;
        }
    }
}
