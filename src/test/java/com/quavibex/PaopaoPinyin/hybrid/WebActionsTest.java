package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.player.UnityStart;
import com.tencent.tendinsv.OneKeyLoginManager;

import java.lang.reflect.Method;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own web actions as a page on the app's web screen calls them, after the real start.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {
    private ZybWebActivity page;

    @Before
    public void setUp() {
        UnityStart.start();
        page = Robolectric.buildActivity(ZybWebActivity.class, new Intent(UnityStart.app(), ZybWebActivity.class)
                .putExtra("url", "http://127.0.0.1:8080/p.html")).setup().get();
    }

    private String callFromPage(String action, String params, String callbackId) throws Exception {
        return callFromPage(page, action, params, callbackId);
    }

    /** Calls the bridge as the page does, from the web view's JavaScript thread. */
    static String callFromPage(ZybWebActivity page, String action, String params, String callbackId) throws Exception {
        HybridWebView webView = page.getHybridWebView();
        Object bridge = shadowOf((android.webkit.WebView) webView).getJavascriptInterface(HybridWebView.JS_INTERFACE);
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
        return shadowOf((android.webkit.WebView) webView).getLastEvaluatedJavascript();
    }

    @Test
    public void loadingShowsAndHidesTheScreensSpinner() throws Exception {
        View spinner = page.findViewById(R.id.uslv_loading_iv);
        assertEquals("zybBridgeCallback(\"1\",{\"result\":1})", callFromPage("pinyin_showLoading", "{}", "1"));
        assertTrue(spinner.isShown());
        assertEquals("zybBridgeCallback(\"2\",{\"result\":1})", callFromPage("pinyin_hideLoading", "{}", "2"));
        assertFalse(spinner.isShown());
    }

    @Test
    public void orientationTurnsTheScreenAndRefusesValuesOutOfRange() throws Exception {
        assertEquals("zybBridgeCallback(\"3\",{\"state\":\"0\"})",
                callFromPage("screenOrientationAction", "{\"orientation\":0}", "3"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals("zybBridgeCallback(\"4\",{\"state\":\"1\"})",
                callFromPage("screenOrientationAction", "{\"orientation\":15}", "4"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void cocosHandsThePageDataToUnity() throws Exception {
        UnityStart.sent();
        assertEquals("zybBridgeCallback(\"5\",{\"result\":1})", callFromPage("core_cocos", "{\"go\":\"home\"}", "5"));
        assertEquals(Collections.singletonList("CoreCallUnity {\"go\":\"home\"}"), UnityStart.sent());
    }

    @Test
    public void oneKeyLoginRefusalReachesThePage() throws Exception {
        UnityStart.sent();
        assertEquals("zybBridgeCallback(\"6\",{\"status\":0,\"errMsg\":" + JSONObject.quote(OneKeyLoginManager.MSG_REFUSED) + "})",
                callFromPage("checkFastLogin", "{}", "6"));
        assertEquals("zybBridgeCallback(\"7\",{\"phone\":\"\",\"zybuss\":\"\",\"isNewUser\":0,\"errMsg\":"
                + JSONObject.quote(OneKeyLoginManager.MSG_REFUSED) + "})", callFromPage("callFastLogin", "{}", "7"));
        // no session: Unity hears of no login
        assertEquals(Collections.emptyList(), UnityStart.sent());
    }
}
