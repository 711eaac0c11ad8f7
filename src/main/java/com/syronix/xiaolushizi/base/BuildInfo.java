/*
 * Holds build flags and version values used as fallbacks by BaseApplication.
 */
package com.syronix.xiaolushizi.base;

public class BuildInfo {
    // 是否是DEBUG模式
    public static boolean DEBUG = false;
    public static int VERSION_CODE;
    public static String VERSION_NAME = "";
}
