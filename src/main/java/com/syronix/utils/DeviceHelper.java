package com.syronix.utils;

import java.io.File;

/**
 * Facts about the device.
 */
public class DeviceHelper {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /**
     * The device has a superuser binary.
     */
    public static boolean isSuEnable() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
