/*
 * Runs InitApplication with a callback whose net config points every host at LocalServer and
 * passes bodies through unchanged, so the net, download and image tests share one setup, and pumps
 * the main looper while tests wait for results. processedErrors gathers each ErrorCode handed to
 * processErrorCode; start clears it first, so a test sees only its own codes. await checks its
 * condition, idles the main looper and sleeps 10 ms in turn, failing after ten seconds.
 */
package com.baidu.homework.common.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.baidu.homework.base.AbsNetConfig;
import com.baidu.homework.base.INetConfig;
import com.baidu.homework.base.InitApplication;
import com.syronix.stub.server.LocalServer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Sets up what the app's start would for the net jobs: InitApplication with an app callback whose
 * net config points at the local server, as Config/NetConfigImpl do in the app.
 */
public final class TestHost {
    /**
     * A copy-on-write list, so the test thread can read it while other threads add to it.
     */
    public static final List<ErrorCode> processedErrors = new CopyOnWriteArrayList<>();

    private TestHost() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        processedErrors.clear();
        // A new Callback each time, so getNetConfig hands out a fresh Config on every start.
        new InitApplication(app, new Callback()).onCreate();
        return app;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        // The deadline is fixed once; the condition is checked first, so one already true only
        // gets the final idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks queued on the main looper, where results posted to the main thread
            // arrive; the sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle drains tasks queued in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Config extends AbsNetConfig {
        /**
         * Read from LocalServer on each call, so relative API paths and every host key resolve to
         * the local server.
         */
        @Override public String getHost() { return LocalServer.get().baseUrl(); }
        @Override public String getHost(String hostKey) { return getHost(); }
        @Override public String getOnlineHost() { return getHost(); }
        /**
         * Decrypt and encrypt return their input, so responses are parsed as the plain JSON the
         * routes send.
         */
        @Override public String decryptString(String input) { return input; }
        @Override public <T> T decrypt(T respBody) { return respBody; }
        @Override public <T> T encrypt(T respBody, boolean getSign) { return respBody; }
        /**
         * The sign is the hex hashCode of the params joined with "&", so it is repeatable; NetTest
         * only checks that one is present.
         */
        @Override public String getSignFromBaseUtil(List<String> params) { return Integer.toHexString(String.join("&", params).hashCode()); }
        @Override public boolean isBaseUtilInitSuccess() { return true; }
        @Override public void processErrorCode(Request request, ErrorCode errorCode) { processedErrors.add(errorCode); }
        /**
         * Adds one fixed cookie, which NetTest sees as the Cookie header of the request.
         */
        @Override public void processCookieHeader(Type type, List<String> cookies) { cookies.add("ZYBUSS=u1"); }
        @Override public Map<String, String> getExtraNetCommonParams() { return null; }
    }

    static class Callback extends InitApplication.AbsAppCallback {
        @Override public String getVersionName() { return "3.24.0"; }
        /**
         * 530 is the value appendCommonParams is expected to send as vc.
         */
        @Override public int getVersionCode() { return 530; }
        @Override public boolean isReleased() { return true; }
        @Override public boolean isQaOrDebug() { return false; }
        /**
         * CUID0 is what NetTest expects as the cuid param.
         */
        @Override public String getCuid() { return "CUID0"; }
        @Override public String getChannel() { return "nochannel"; }
        @Override public Activity getTopActivity() { return null; }
        @Override public String getAppId() { return "pinyin"; }
        @Override public String getDid() { return "CUID0"; }
        @Override public String getAdid() { return ""; }
        @Override public INetConfig getNetConfig() { return new Config(); }
    }
}
