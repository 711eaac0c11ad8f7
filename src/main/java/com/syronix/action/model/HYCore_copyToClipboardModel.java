package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code copyToClipboard}.
 */
public class HYCore_copyToClipboardModel {
    public static class Param {
        public String text;
    }

    public static class Result {
        public int status;
    }
}
