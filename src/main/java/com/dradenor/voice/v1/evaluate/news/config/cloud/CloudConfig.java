package com.dradenor.voice.v1.evaluate.news.config.cloud;

/**
 * The native-engine part of the cloud config, parsed from JSON.
 */
public class CloudConfig {

    public NativeConfigsBean nativeConfigs;
    public Object nativeEnable;

    public static class NativeConfigsBean {
        public ModelGopBean zhcngop;
        public ModelGopBean enusgop;
        /** "wifi" allows the download on Wi-Fi. */
        public String download;
    }
}
