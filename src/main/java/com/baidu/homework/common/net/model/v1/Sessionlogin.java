/*
 * Describes the login POST to /session/submit/login. Input carries the phone, the password, the
 * baidutype and deviceId strings and the int yongster, and getParams sends each under its own
 * field name. Because __aClass names Sessionlogin, the response data is parsed into the zybuss and
 * ticket fields declared here.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/login: the response's data, and its Input.
 */
public class Sessionlogin {
    /**
     * These are filled from the login response's data and are not set by any code here.
     */
    public String zybuss;
    public String ticket;

    public static class Input extends InputBase {
        public String phone;
        public String pwd;
        public String baidutype;
        public String deviceId;
        public int yongster;

        private Input(String phone, String pwd, String baidutype, String deviceId, int yongster) {
            this.__url = "/session/submit/login";
            this.__aClass = Sessionlogin.class;
            this.__method = 1;
            this.phone = phone;
            this.pwd = pwd;
            this.baidutype = baidutype;
            this.deviceId = deviceId;
            this.yongster = yongster;
        }

        /**
         * The three-argument case is all Strings plus an int at the end, e.g. buildInput(phone,
         * pwd, type, id, 0). The order must match the constructor.
         */
        public static Input buildInput(String phone, String pwd, String baidutype, String deviceId, int yongster) {
            return new Input(phone, pwd, baidutype, deviceId, yongster);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("pwd", pwd);
            params.put("baidutype", baidutype);
            params.put("deviceId", deviceId);
            // The int field is autoboxed, so the map holds an Integer, e.g. 0 becomes Integer 0.
            params.put("yongster", yongster);
            return params;
        }
    }
}
