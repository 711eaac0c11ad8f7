package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code isAppInstalled}.
 */
public class HYCore_isAppInstalledModel {
    public static class Param {
        public String packageName;
    }

    public static class Result {
        public boolean isInstalled;
    }
}
