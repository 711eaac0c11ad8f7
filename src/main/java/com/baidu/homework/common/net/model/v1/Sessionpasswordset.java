/*
 * Describes the POST to /session/submit/passwordset. buildInput takes eight values: phone,
 * password, token, baidutype, appeal and type as Strings, and yongster and recommend as ints.
 * getParams puts all eight into one map under their field names. The response is parsed into
 * Sessionpasswordset, which declares no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/passwordset: the response's data, and its Input.
 */
public class Sessionpasswordset {

    public static class Input extends InputBase {
        public String phone;
        public String password;
        public String token;
        public String baidutype;
        public int yongster;
        public int recommend;
        public String appeal;
        public String type;

        /**
         * The eight arguments are positional and six of them are Strings, so a swapped pair such
         * as phone and token compiles silently. Keep any call in the same order as this signature.
         */
        private Input(String phone, String password, String token, String baidutype, int yongster, int recommend, String appeal, String type) {
            this.__url = "/session/submit/passwordset";
            this.__aClass = Sessionpasswordset.class;
            this.__method = 1;
            this.phone = phone;
            this.password = password;
            this.token = token;
            this.baidutype = baidutype;
            this.yongster = yongster;
            this.recommend = recommend;
            this.appeal = appeal;
            this.type = type;
        }

        public static Input buildInput(String phone, String password, String token, String baidutype, int yongster, int recommend, String appeal, String type) {
            return new Input(phone, password, token, baidutype, yongster, recommend, appeal, type);
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call builds a new HashMap. Null strings go in as null values, and the two ints
            // are boxed to Integer.
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("token", token);
            params.put("baidutype", baidutype);
            params.put("yongster", yongster);
            params.put("recommend", recommend);
            params.put("appeal", appeal);
            // Here type is a String. In Sessionpasswordtoken's Input, the field of the same name
            // is an int.
            params.put("type", type);
            return params;
        }
    }
}
