package com.dradenor.utils;

import com.baidu.homework.base.InitApplication;

/**
 * Reads the app's resources from the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return InitApplication.getApplication().getString(resId);
    }
}
