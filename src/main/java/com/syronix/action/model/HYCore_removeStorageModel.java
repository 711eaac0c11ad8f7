package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code removeStorage}.
 */
public class HYCore_removeStorageModel {
    public static class Param {
        public String key;
    }

    public static class Result {
        public int status;
    }
}
