/*
 * Static helpers for the payment module. They cover an init flag, checks of the running app's
 * package name, cookie and signing helpers built on the shared networking library, and a new-SDK
 * switch. init marks the module as initialised, sets up logging and returns the PayConfig
 * singleton. That singleton is configured by chaining, e.g.
 * PayCommon.init().addWeiXinSupport().setAppId(id).build().
 */
package com.syronix.pay;

import android.text.TextUtils;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.CookieHelper;
import com.syronix.pay.util.LogcatHelper;

import java.util.ArrayList;
import java.util.List;

public class PayCommon {
    private PayCommon() { }

    /**
     * volatile so a flag set on one thread is seen by reads on other threads.
     */
    private static volatile boolean isInit = false;
    private static volatile boolean isNewSdk = false;

    public static PayConfig init(){
        // isInit becomes true here, whether or not build() is ever called on the returned config.
        isInit = true;
        // Logging is configured from whether the host app is a QA or debug build, independently of
        // PayConfig.openDebug.
        LogcatHelper.init(InitApplication.isQaOrDebug());
        LogcatHelper.e("paySdk init start");
        return PayConfig.getInstance();
    }

    public static boolean isAirclassApp() {
        // Each app check compares the running package name exactly with one fixed id, so at most
        // one of them is true.
        String packageName = InitApplication.getApplication().getPackageName();
        return "com.syronix.airclass".equals(packageName);
    }

    public static boolean isZybApp() {
        String packageName = InitApplication.getApplication().getPackageName();
        return "com.baidu.homework".equals(packageName);
    }

    public static boolean isTeacherApp() {
        String packageName = InitApplication.getApplication().getPackageName();
        return "com.syronix.airteacher".equals(packageName);
    }

    public static String getCookies(String url) {
        List<String> cookies =  CookieHelper.getCookieHeaders(url, String.class);
        if (cookies == null) {
            // A null result becomes an empty list, so the method returns "" rather than null.
            cookies = new ArrayList<>();
        }
        // Joins the cookies in Cookie header form, e.g. ["a=1","b=2"] gives "a=1; b=2".
        String joinStr = TextUtils.join("; ", cookies);
        return joinStr;
    }

    public static String getCommonParamsAndSign(String url) {
        try {
            return Net.signUrlString(url);
        } catch (Throwable e) {
            LogcatHelper.eTrace(e);
            return "";
        }
    }


    public static String getCommonParams(String url) {
        try {
            return Net.appendCommonParams(url);
        } catch (Throwable e) {
            LogcatHelper.eTrace(e);
            return "";
        }
    }


    public static void setIsNewSdk(boolean isNewSdk) {
        PayCommon.isNewSdk = isNewSdk;
    }


    public static boolean isIsNewSdk() {
        return isNewSdk;
    }


    public static boolean isDebug() {
        // This reflects PayConfig.openDebug, not the build type used for logging in init.
        return PayConfig.getInstance().isDebug();
    }


    public static boolean isInit() {
        return isInit;
    }
}
