package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code dial}.
 */
public class HYCore_dialModel {
    public static class Param {
        public String phone;
    }

    public static class Result {
        public int status;
    }
}
