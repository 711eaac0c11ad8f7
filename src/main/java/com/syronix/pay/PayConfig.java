/*
 * Process-wide payment configuration, built by chained calls on the instance that PayCommon.init
 * returns. Each add*Support method turns on one payment channel, openDebug and setAppId set the
 * remaining fields, and build only logs. The flag getters are package-private, so only classes in
 * com.syronix.pay can read them.
 */
package com.syronix.pay;

import com.syronix.pay.util.LogcatHelper;

public class PayConfig {
    /**
     * Every channel starts disabled and appId starts as "" until a setter runs.
     */
    private boolean isDebug = false;
    private boolean isSupportHuaWeiPay = false;
    private boolean isSupportAliPay = false;
    private boolean isSupportQQPay = false;
    private boolean isSupportWeiXinPay = false;
    private boolean isSupportJDPay = false;
    private String appId = "";

    /*单例*/
    private PayConfig() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    private static class SingletonHolder{
        static PayConfig config = new PayConfig();
    }

    public static PayConfig getInstance(){
        return PayConfig.SingletonHolder.config;
    }
    /*单例*/

    /**
     * 是否是debug模式
     */
    boolean isDebug() {
        return isDebug;
    }

    
    //以下为三方SDK控制
    boolean isSupportHuaWeiPay() {
        return isSupportHuaWeiPay;
    }

    boolean isSupportAliPay() {
        return isSupportAliPay;
    }

    boolean isSupportJDPay() {
        return isSupportJDPay;
    }

    boolean isSupportQQPay() {
        return isSupportQQPay;
    }

    boolean isSupportWeiXinPay() {
        return isSupportWeiXinPay;
    }

    
    public String getAppId() {
        return appId;
    }

    /**
     * Each add* call returns this for chaining. Repeated calls are harmless, and no method turns a
     * channel back off.
     */
    public PayConfig addWeiXinSupport() {
        LogcatHelper.e("paySdk addWeiXinSupport");
        isSupportWeiXinPay = true;
        return this;
    }

    public PayConfig addAliSupport() {
        LogcatHelper.e("paySdk addAliSupport");
        isSupportAliPay = true;
        return this;
    }

    public PayConfig addQQSupport() {
        LogcatHelper.e("paySdk addQQSupport");
        isSupportQQPay = true;
        return this;
    }


    public PayConfig addJDSupport() {
        LogcatHelper.e("paySdk addJDSupport");
        isSupportJDPay = true;
        return this;
    }

    /**
     * 开启或关闭测试模式
     */
    public PayConfig openDebug(boolean isDebug) {
        // The log line runs before the flag is stored.
        LogcatHelper.e(isDebug ? "开启测试模式" : " 关闭测试");
        this.isDebug = isDebug;
        return this;
    }

    /**
     * 设置appId
     */
    public PayConfig setAppId(String appId) {
        // The value is stored as given, so passing null makes getAppId return null.
        this.appId = appId;
        return this;
    }


    /**
     * build neither checks nor locks the configuration; setters called afterwards still take
     * effect.
     */
    public void build() {
        LogcatHelper.e("paySdk init end");
    }

}
