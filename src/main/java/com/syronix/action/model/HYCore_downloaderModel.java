package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code downloader}.
 */
public class HYCore_downloaderModel {
    public static class Param {
        public String url;
        public int type;
        public String fileName;
        public String mimeType;
    }

    public static class Result {
        public int status;
    }
}
