/*
 * Describes the POST to /session/submit/passwordcheck. Input carries the phone, the password, a
 * token and a deviceid, and getParams sends each under its own field name. The class sits in the
 * same package as InputBase, so it needs no import for it.
 */
package com.baidu.homework.common.net.model.v1.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/passwordcheck: the response's data, and its Input.
 */
public class Sessionpasswordcheck {

    public static class Input extends InputBase {
        public String phone;
        public String password;
        public String token;
        public String deviceid;

        private Input(String phone, String password, String token, String deviceid) {
            this.__url = "/session/submit/passwordcheck";
            this.__aClass = Sessionpasswordcheck.class;
            this.__method = 1;
            this.phone = phone;
            this.password = password;
            this.token = token;
            this.deviceid = deviceid;
        }

        public static Input buildInput(String phone, String password, String token, String deviceid) {
            return new Input(phone, password, token, deviceid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("token", token);
            // The key is "deviceid" in lower case, while Sessionlogin and SetAccessToken send
            // "deviceId". Keys go out exactly as written here.
            params.put("deviceid", deviceid);
            return params;
        }
    }
}
