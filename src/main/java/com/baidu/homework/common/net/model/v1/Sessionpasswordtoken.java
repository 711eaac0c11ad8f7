/*
 * Describes the POST to /session/submit/passwordtoken. Input carries the phone, an int type, a
 * token and baidutype, and getParams maps each to its field name. The response is parsed into
 * Sessionpasswordtoken, which has no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/passwordtoken: the response's data, and its Input.
 */
public class Sessionpasswordtoken {

    public static class Input extends InputBase {
        public String phone;
        public int type;
        public String token;
        public String baidutype;

        /**
         * The type value is stored as given. No range is checked here.
         */
        private Input(String phone, int type, String token, String baidutype) {
            this.__url = "/session/submit/passwordtoken";
            this.__aClass = Sessionpasswordtoken.class;
            this.__method = 1;
            this.phone = phone;
            this.type = type;
            this.token = token;
            this.baidutype = baidutype;
        }

        public static Input buildInput(String phone, int type, String token, String baidutype) {
            return new Input(phone, type, token, baidutype);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            // The int type is boxed, so the map holds an Integer. For example, type 1 becomes
            // Integer 1, not the string "1".
            params.put("type", type);
            params.put("token", token);
            params.put("baidutype", baidutype);
            return params;
        }
    }
}
