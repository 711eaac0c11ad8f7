/*
 * Declares an Input for the sendphonetoken path that sends a phone and an int provider; the outer
 * class has no fields and only serves as the named response type. getParams copies both into a new
 * map on each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/sendphonetoken: the response's data, and its Input.
 */
public class SessionSendPhoneToken {

    public static class Input extends InputBase {
        public String phone;
        public int provider;

        private Input(String phone, int provider) {
            this.__url = "/session/submit/sendphonetoken";
            this.__aClass = SessionSendPhoneToken.class;
            this.__method = 1;
            this.phone = phone;
            this.provider = provider;
        }

        public static Input buildInput(String phone, int provider) {
            return new Input(phone, provider);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            // provider goes in boxed as an Integer.
            params.put("provider", provider);
            return params;
        }
    }
}
