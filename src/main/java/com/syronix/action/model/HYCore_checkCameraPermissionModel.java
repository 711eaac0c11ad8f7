package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code checkCameraPermission}.
 */
public class HYCore_checkCameraPermissionModel {
    public static class Param {
    }

    public static class Result {
        public int permission;
    }
}
