/*
 * Holds the tokenlogin response fields and an Input that sends seven values to that path. The
 * Input is made only through buildInput, whose argument order matches the constructor. getParams
 * copies the fields into a new map on each call, so changes to the public fields after building
 * show up there.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/tokenlogin: the response's data, and its Input.
 */
public class SessionTokenLogin {
    public String zybuss;
    public int isNewUser;

    public static class Input extends InputBase {
        public String phone;
        public String token;
        public int appid;
        public String token3;
        public String baidutype;
        public String version;
        public int yongster;

        private Input(String phone, String token, int appid, String token3, String baidutype, String version, int yongster) {
            this.__url = "/session/submit/tokenlogin";
            this.__aClass = SessionTokenLogin.class;
            this.__method = 1;
            this.phone = phone;
            this.token = token;
            this.appid = appid;
            this.token3 = token3;
            this.baidutype = baidutype;
            this.version = version;
            this.yongster = yongster;
        }

        public static Input buildInput(String phone, String token, int appid, String token3, String baidutype, String version, int yongster) {
            return new Input(phone, token, appid, token3, baidutype, version, yongster);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("token", token);
            // These keys are lower case, appid and baidutype, while SessionTokenLoginGetToken
            // sends appId and baiduType; each key string must stay as written for its own
            // endpoint.
            params.put("appid", appid);
            params.put("token3", token3);
            params.put("baidutype", baidutype);
            params.put("version", version);
            // appid and yongster go in boxed as Integers; the String values go in as they are,
            // null included.
            params.put("yongster", yongster);
            return params;
        }
    }
}
