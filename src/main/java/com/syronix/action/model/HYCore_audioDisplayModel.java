package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code audioDisplay}.
 */
public class HYCore_audioDisplayModel {
    public static class Param {
        public int playStatus;
        public String url;
        public int loop;
        public int interrupt;
    }

    public static class Result {
        public long code;
        public long duration;
        public String errMsg;
        public Data data;

        public static class Data {
            public String url;
        }
    }
}
