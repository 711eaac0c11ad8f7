package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code storage}.
 */
public class HYCore_storageModel {
    public static class Param {
        public String key;
        public String value;
    }

    public static class Result {
        public int status;
    }
}
