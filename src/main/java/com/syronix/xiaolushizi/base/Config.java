/*
 * Picks the base server URL for network requests from the build type, a JS-environment flag and an
 * HTTPS preference. It also registers NetConfigImpl as the network configuration through init. env
 * starts at ONLINE, the only environment defined.
 */
package com.syronix.xiaolushizi.base;

import com.baidu.homework.base.NetConfig;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.syronix.debug.DebugHelper;
import com.syronix.xiaolushizi.CommonData;
import com.dradenor.lib.LibPreference;

public class Config {
    static Env env = Env.ONLINE;

    public static final String HTTP_URL_ONLINE = "http://www.portal.example";
    public static final String HTTPS_URL_ONLINE = "https://www.portal.example";
    public static final String SOCKET_URL_ONLINE = "ws://lcs.portal.example:8801";
    public static final String ONLINE_HOST = "www.portal.example";
    private static final String NET_ONLINE = "www.portal.example";
    private static final String NET_DEBUG = "base-docker.staging.example";

    public enum Env {
        /**
         * host holds the plain-http URL; getHost upgrades it to https when the preference asks for
         * it.
         */
        ONLINE(HTTP_URL_ONLINE, SOCKET_URL_ONLINE);
        public String host;
        public String socket;

        Env(String host, String socket) {
            this.host = host;
            this.socket = socket;
        }

        @Override
        public String toString() {
            // The current environment prints in brackets, such as "[ONLINE]", and any other
            // environment by bare name.
            if (this == env) {
                return "[" + name() + "]";
            }
            return name();
        }

    }

    public static String getHost() {
        // The scheme-less staging host is only a starting value; every branch below replaces it.
        String result = NET_DEBUG;

        if (DebugHelper.isDebugBuild()) {
            result = "http://" + NET_DEBUG;
        } else {
            // Debug builds and a non-online JS environment both use http on the staging host and
            // ignore the HTTPS preference.
            if (!CommonData.isJSEnvOnline) {
                result = "http://" + NET_DEBUG;
            } else {
                if (PreferenceUtils.getBoolean(LibPreference.HTTPS)) {
                    if (env == Env.ONLINE) {
                        // SSL化
                        result = env.host.replace("http://www.portal.example", HTTPS_URL_ONLINE);
                    } else {
                        result = env.host.replace("http://", "https://");
                    }
                } else {
                    result = env.host;
                }
            }
        }

        return result;
    }

    public static void init() {
        NetConfig.init(new NetConfigImpl());
    }

    public static Env getEnv() {
        return env;
    }

}
