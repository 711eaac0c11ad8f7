package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code getStorage}.
 */
public class HYCore_getStorageModel {
    public static class Param {
        public String key;
    }

    public static class Result {
        public String value;
    }
}
