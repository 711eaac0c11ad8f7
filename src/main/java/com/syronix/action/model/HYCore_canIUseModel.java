package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code canIUse}.
 */
public class HYCore_canIUseModel {
    public static class Param {
        public String name;
    }

    public static class Result {
        public boolean canIUse;
    }
}
