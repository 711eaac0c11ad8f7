package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code isLogin}.
 */
public class HYCore_isLoginModel {
    public static class Param {
    }

    public static class Result {
        public int isLogin;
    }
}
