package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code openWxApplet}.
 */
public class HYCore_openWxAppletModel {
    public static class Param {
        public String userName;
        public String path;
        public int type;
        public int handlesURLScheme;
        public String flowPond;
    }

    public static class Result {
        public int status;
        public int errorCode;
        public String message;
    }
}
