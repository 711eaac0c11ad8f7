/*
 * Holds the tokenlogingettoken response, with a provider, a token and a show flag, and an Input
 * that sends six values to that path. The Input comes from buildInput, and getParams builds a new
 * map from the current fields on each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/tokenlogingettoken: the response's data, and its Input.
 */
public class SessionTokenLoginGetToken {
    public int provider;
    public String token;
    public int show;

    public static class Input extends InputBase {
        public String phone;
        public int appId;
        public String appSign;
        public int checkSelect;
        public String baiduType;
        public String thirdParty;

        private Input(String phone, int appId, String appSign, int checkSelect, String baiduType, String thirdParty) {
            this.__url = "/session/submit/tokenlogingettoken";
            this.__aClass = SessionTokenLoginGetToken.class;
            this.__method = 1;
            this.phone = phone;
            this.appId = appId;
            this.appSign = appSign;
            this.checkSelect = checkSelect;
            this.baiduType = baiduType;
            this.thirdParty = thirdParty;
        }

        public static Input buildInput(String phone, int appId, String appSign, int checkSelect, String baiduType, String thirdParty) {
            return new Input(phone, appId, appSign, checkSelect, baiduType, thirdParty);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            // Camel-case keys appId and baiduType, unlike the lower-case appid and baidutype that
            // SessionTokenLogin sends.
            params.put("appId", appId);
            params.put("appSign", appSign);
            // appId and checkSelect go in boxed as Integers.
            params.put("checkSelect", checkSelect);
            params.put("baiduType", baiduType);
            params.put("thirdParty", thirdParty);
            return params;
        }
    }
}
