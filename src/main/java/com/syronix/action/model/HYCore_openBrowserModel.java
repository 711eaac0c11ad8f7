package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code openBrowser}.
 */
public class HYCore_openBrowserModel {
    public static class Param {
        public String url;
    }

    public static class Result {
        public int status;
    }
}
