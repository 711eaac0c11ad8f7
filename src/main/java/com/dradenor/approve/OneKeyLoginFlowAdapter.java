/*
 * Every method has an empty body or a fixed return value, so a subclass must override whichever
 * steps it needs. A step that is not overridden never invokes the callback it was given.
 */
package com.dradenor.approve;

import android.content.Context;

import com.baidu.sapi2.social.config.Sex;

/**
 * One-key login flow over a carrier SDK. Each step does nothing here; an adapter overrides the
 * steps its SDK supports.
 */
public abstract class OneKeyLoginFlowAdapter {

    public void initSDKManager(Context context, String appId, JiguangRequestCallback initCallback) {
    }

    public void preGetPhoneInfo(JiguangCallback callback) {
    }

    /**
     * The two preGetPhoneInfo overloads do not call each other, so an adapter must override the
     * one its callers use.
     */
    public void preGetPhoneInfo(Context context, JiguangCallback callback) {
    }

    public void preGetToken(JiguangCallback callback) {
    }

    public void getJToken(JiguangCallback callback) {
    }

    public void loginAuth(Context context, JiguangCallback callback, String from) {
    }

    public void clearGetPhoneInfoCache(Context context) {
    }

    /**
     * The base answers 0 here and in checkNetWork, and false in haveSimCard, so an adapter that
     * overrides none of them reports no SIM card.
     */
    public int getOperatorType(Context context) {
        return 0;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeOutForPreLogin(int timeOut) {
    }

    public void userBindOneKeyPhone(Context context, JiguangBindCallback bindCallback) {
    }

    public void thirdAccountRegister(Context context, String openid, String avatar, String uname, Sex sex,
                                     JiguangBindCallback bindCallback) {
    }

    public boolean haveSimCard(Context context) {
        return false;
    }

    public int checkNetWork(Context context) {
        return 0;
    }

    public void setPreCheckUrl(String url) {
    }
}
