package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code fetchImg}.
 */
public class HYCore_fetchImgModel {
    public static class Param {
        public int imgBusinessType;
    }

    public static class Result {
        public int status;
    }
}
