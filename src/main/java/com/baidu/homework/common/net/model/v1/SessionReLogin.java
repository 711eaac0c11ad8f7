/*
 * Holds the relogin response field and an Input for that path that sends no parameters. The Input
 * comes from buildInput, which takes no arguments.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/relogin: the response's data, and its Input.
 */
public class SessionReLogin {
    public String zybuss;

    public static class Input extends InputBase {

        private Input() {
            this.__url = "/session/submit/relogin";
            this.__aClass = SessionReLogin.class;
            this.__method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Empty, but a new map is returned on each call, never null.
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
