/*
 * Describes the POST to /session/submit/setaccesstoken, which carries an OAuth-style token set:
 * token, openid, oauthType, deviceId, expiresIn, refreshToken, subAppId, grantType, needClientId
 * and yongster. getParams puts all ten values into one map. The response data is parsed into this
 * class's own fields, and the nested user details go into UserInfo.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport API /session/submit/setaccesstoken: the response's data, and its Input.
 */
public class SetAccessToken {
    /**
     * These response fields are filled by parsing the reply's data into this class, because the
     * Input's __aClass names SetAccessToken. No code here writes them.
     */
    public int code;
    public String zybuss;
    public String phoneNumber;
    public int passwordExist;
    public int skipBtn;
    public UserInfo userInfo;

    /**
     * This is the nested object in the response's userInfo field. It carries the avatar, the user
     * name, an int sex and the ouid.
     */
    public static class UserInfo {
        public String avatar;
        public String uname;
        public int sex;
        public String ouid;
    }

    public static class Input extends InputBase {
        public String token;
        public String openid;
        public String oauthType;
        public String deviceId;
        /**
         * This is the only long parameter here. It is boxed to Long in the map, e.g. 7200 becomes
         * Long 7200.
         */
        public long expiresIn;
        public String refreshToken;
        public String subAppId;
        public String grantType;
        public int needClientId;
        public int yongster;

        private Input(String token, String openid, String oauthType, String deviceId, long expiresIn, String refreshToken, String subAppId, String grantType, int needClientId, int yongster) {
            this.__url = "/session/submit/setaccesstoken";
            this.__aClass = SetAccessToken.class;
            this.__method = 1;
            this.token = token;
            this.openid = openid;
            this.oauthType = oauthType;
            this.deviceId = deviceId;
            this.expiresIn = expiresIn;
            this.refreshToken = refreshToken;
            this.subAppId = subAppId;
            this.grantType = grantType;
            this.needClientId = needClientId;
            this.yongster = yongster;
        }

        /**
         * The ten arguments are positional and mix Strings with a long and two ints. The compiler
         * catches a String/number swap, but two Strings swapped with each other, such as token and
         * refreshToken, would still compile.
         */
        public static Input buildInput(String token, String openid, String oauthType, String deviceId, long expiresIn, String refreshToken, String subAppId, String grantType, int needClientId, int yongster) {
            return new Input(token, openid, oauthType, deviceId, expiresIn, refreshToken, subAppId, grantType, needClientId, yongster);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("openid", openid);
            params.put("oauthType", oauthType);
            params.put("deviceId", deviceId);
            params.put("expiresIn", expiresIn);
            params.put("refreshToken", refreshToken);
            params.put("subAppId", subAppId);
            params.put("grantType", grantType);
            // needClientId and yongster are ints boxed to Integer, so the map holds numbers for
            // them and not strings.
            params.put("needClientId", needClientId);
            params.put("yongster", yongster);
            return params;
        }
    }
}
