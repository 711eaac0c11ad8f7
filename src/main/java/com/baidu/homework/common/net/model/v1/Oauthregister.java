/*
 * Holds the fields of the oauthregister response, and an Input that records the endpoint path, the
 * response class and a method code, then turns its nine fields into request parameters. Callers
 * get an Input only through buildInput, since the constructor is private. getParams reads the
 * public fields each time it runs and builds a new map each time, so a field changed after
 * buildInput shows up in the next call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.sapi2.social.config.Sex;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/oauthregister: the response's data, and its Input.
 */
public class Oauthregister {
    public String zybuss;
    public int passwordExist;
    public int isRegistered;
    public int isNewUser;

    public static class Input extends InputBase {
        public String phone;
        public String response;
        public String oauthType;
        public String deviceId;
        public String token;
        public String openId;
        public int expireTime;
        public Sex sex;
        public int yongster;

        private Input(String phone, String response, String oauthType, String deviceId, String token, String openId, int expireTime, Sex sex, int yongster) {
            this.__url = "/session/submit/oauthregister";
            this.__aClass = Oauthregister.class;
            // The same method code as every other Input in this package.
            this.__method = 1;
            this.phone = phone;
            this.response = response;
            this.oauthType = oauthType;
            this.deviceId = deviceId;
            this.token = token;
            this.openId = openId;
            this.expireTime = expireTime;
            this.sex = sex;
            this.yongster = yongster;
        }

        public static Input buildInput(String phone, String response, String oauthType, String deviceId, String token, String openId, int expireTime, Sex sex, int yongster) {
            return new Input(phone, response, oauthType, deviceId, token, openId, expireTime, sex, yongster);
        }

        @Override
        public Map<String, Object> getParams() {
            // Keys are the field names exactly; a null String field is still put, as a null value,
            // which HashMap accepts.
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("response", response);
            params.put("oauthType", oauthType);
            params.put("deviceId", deviceId);
            params.put("token", token);
            params.put("openId", openId);
            params.put("expireTime", expireTime);
            // sex goes in as the Sex object itself, not a string or number, so how it is written
            // out depends on whatever encodes this map.
            params.put("sex", sex);
            params.put("yongster", yongster);
            return params;
        }
    }
}
