/*
 * Holds the checkphonestatus response, including a nested Antispam object with its own two fields,
 * and an Input that sends a single phone parameter to that path. buildInput is the only way to
 * make the Input from outside the class.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/checkphonestatus: the response's data, and its Input.
 */
public class SessionCheckPhoneStatus {
    public int showEntry;
    public int loginType;
    public Antispam antispam;

    public static class Antispam {
        public int spamType;
        public String spamUrl;
    }

    public static class Input extends InputBase {
        public String phone;

        private Input(String phone) {
            this.__url = "/session/submit/checkphonestatus";
            this.__aClass = SessionCheckPhoneStatus.class;
            this.__method = 1;
            this.phone = phone;
        }

        public static Input buildInput(String phone) {
            return new Input(phone);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // A null phone is still put, as a null value.
            params.put("phone", phone);
            return params;
        }
    }
}
