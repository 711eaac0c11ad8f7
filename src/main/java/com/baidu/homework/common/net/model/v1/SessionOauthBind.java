/*
 * Declares an Input for the oauthbind path that sends five values; the outer class has no fields
 * and is only named as the response type. getParams reads the fields at call time into a new map.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/oauthbind: the response's data, and its Input.
 */
public class SessionOauthBind {

    public static class Input extends InputBase {
        public String token;
        public String openId;
        public String accessToken;
        public String oauthType;
        /**
         * A long here, while Oauthregister's expireTime is an int, so this key's map value is a
         * Long.
         */
        public long expiresIn;

        private Input(String token, String openId, String accessToken, String oauthType, long expiresIn) {
            this.__url = "/session/submit/oauthbind";
            this.__aClass = SessionOauthBind.class;
            this.__method = 1;
            this.token = token;
            this.openId = openId;
            this.accessToken = accessToken;
            this.oauthType = oauthType;
            this.expiresIn = expiresIn;
        }

        public static Input buildInput(String token, String openId, String accessToken, String oauthType, long expiresIn) {
            return new Input(token, openId, accessToken, oauthType, expiresIn);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("openId", openId);
            params.put("accessToken", accessToken);
            params.put("oauthType", oauthType);
            // Keys match the field names exactly, with camel case as written.
            params.put("expiresIn", expiresIn);
            return params;
        }
    }
}
