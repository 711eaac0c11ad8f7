package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * A page's side of the web view's bridge, as the web tests use it.
 */
public final class PageBridge {
    private PageBridge() {
    }

    /** Calls the bridge as the page does, from the web view's JavaScript thread; the page's last answer. */
    public static String call(HybridWebView webView, String action, String params, String callbackId) throws Exception {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface(HybridWebView.JS_INTERFACE);
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        Thread jsThread = new Thread(() -> {
            try {
                call.invoke(bridge, action, params, callbackId);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        jsThread.start();
        jsThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) webView).getLastEvaluatedJavascript();
    }

    /** Idles the main thread until the page's last answer is the expected one (work runs on pool threads). */
    public static void awaitAnswer(HybridWebView webView, String expected) throws InterruptedException {
        for (int i = 0; i < 1000 && !expected.equals(shadowOf((WebView) webView).getLastEvaluatedJavascript()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(expected, shadowOf((WebView) webView).getLastEvaluatedJavascript());
    }
}
