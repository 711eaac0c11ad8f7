package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code showDebuger}.
 */
public class HYCore_showDebugerModel {
    public static class Param {
    }

    public static class Result {
        public int status;
    }
}
