package com.baidu.homework.common.ui.util;

/**
 * The common UI name of the app's screen helpers (getScreenHeight, dp2px, ...).
 */
public class ScreenUtil extends com.syronix.xiaolushizi.util.ScreenUtil {
}
