/*
 * Describes the POST to /session/submit/userphoneset. buildInput takes phone, appeal and token,
 * and getParams sends each under a key of the same name. The response is parsed into
 * SessionUserPhoneSet, which declares no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/userphoneset: the response's data, and its Input.
 */
public class SessionUserPhoneSet {

    public static class Input extends InputBase {
        public String phone;
        public String appeal;
        public String token;

        private Input(String phone, String appeal, String token) {
            this.__url = "/session/submit/userphoneset";
            this.__aClass = SessionUserPhoneSet.class;
            this.__method = 1;
            this.phone = phone;
            this.appeal = appeal;
            this.token = token;
        }

        /**
         * The arguments are positional and all three are Strings, so swapping two of them still
         * compiles but sends each value under the wrong key.
         */
        public static Input buildInput(String phone, String appeal, String token) {
            return new Input(phone, appeal, token);
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call builds a new HashMap. A null field is stored as a null value under its
            // key; it is not left out.
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("appeal", appeal);
            params.put("token", token);
            return params;
        }
    }
}
