package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code applyStoragePermission}.
 */
public class HYCore_applyStoragePermissionModel {
    public static class Param {
    }

    public static class Result {
        public int permission;
    }
}
