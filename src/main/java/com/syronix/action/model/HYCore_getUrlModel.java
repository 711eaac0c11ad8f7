package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code getUrl}.
 */
public class HYCore_getUrlModel {
    public static class Param {
    }

    public static class Result {
        public String url;
    }
}
