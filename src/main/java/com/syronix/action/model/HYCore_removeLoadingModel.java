package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code removeLoading}.
 */
public class HYCore_removeLoadingModel {
    public static class Param {
    }

    public static class Result {
        public int status;
    }
}
