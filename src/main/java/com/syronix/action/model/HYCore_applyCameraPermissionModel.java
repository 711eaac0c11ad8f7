package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code applyCameraPermission}.
 */
public class HYCore_applyCameraPermissionModel {
    public static class Param {
    }

    public static class Result {
        public int permission;
    }
}
