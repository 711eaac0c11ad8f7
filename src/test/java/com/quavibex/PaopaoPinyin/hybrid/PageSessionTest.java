/*
 * Drives ZybWebActivity after UnityStart.start() and checks what the app does with login sync,
 * back navigation and foreground changes, using the page's bridge calls and the web view's last
 * evaluated JavaScript. Each bridge test sends its action through PageBridge.call, which runs the
 * call on its own thread, joins it, idles the main looper and returns the page's last answer. The
 * assertions therefore compare exact zybBridgeCallback strings. The lifecycle test instead starts
 * from the launcher and the consent step, follows the started intents to the Unity and web
 * activities, and moves them by hand through pause, stop and restart to act out going home and
 * coming back.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.bridge.UnityBridge;
import com.syronix.player.PerpUnityActivity;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.user.UserManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * After the real start: a page on the app's web screen syncs its login and goes back, and, in
 * front, hears the app leave and regain the foreground (the process lifecycle from the start); the
 * screen opened with no url closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PageSessionTest {
    /**
     * Loopback page address; after the login sync the test reads the cookie jar back for this same
     * url.
     */
    private static final String URL = "http://127.0.0.1:8080/p.html";

    /**
     * Points the caller's intent at ZybWebActivity inside UnityStart's app and runs create, start
     * and resume through setup(). The caller chooses the extras, so an intent with no "url" can be
     * opened too.
     */
    private static ActivityController<ZybWebActivity> open(Intent intent) {
        return Robolectric.buildActivity(ZybWebActivity.class, intent.setClass(UnityStart.app(), ZybWebActivity.class)).setup();
    }

    @Test
    public void loginSyncStoresTheSessionAndLogoutClearsIt() throws Exception {
        // The app's real start runs before the screen opens; UserManager and UnityStart.sent() are
        // read after it.
        UnityStart.start();
        ZybWebActivity page = open(new Intent().putExtra("url", URL)).get();
        // Callback id "1" comes back as the first argument of zybBridgeCallback, which is how each
        // answer is matched to its request.
        assertEquals("zybBridgeCallback(\"1\",{\"result\":true})", PageBridge.call(page.getHybridWebView(), "core_syncLoginStatus",
                "{\"login\":true,\"zybuss\":\"uss-1\",\"uid\":\"42\",\"phoneNum\":\"13800000000\",\"isNewUser\":1}", "1"));
        assertEquals("uss-1", UserManager.getInstance().getZybUss());
        assertEquals("42", UserManager.getInstance().getUserID());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("ZYBUSS=uss-1"));
        // sent() is not drained first, so the login notice is expected as the first message Unity
        // received since the start.
        assertTrue(UnityStart.sent().get(0).startsWith("PhoneCodeLoginSuc {\"zybuss\":\"uss-1\""));

        // A logout call still answers true, and afterwards UserManager reports no login.
        assertEquals("zybBridgeCallback(\"2\",{\"result\":true})", PageBridge.call(page.getHybridWebView(), "core_syncLoginStatus", "{\"login\":false}", "2"));
        assertFalse(UserManager.getInstance().isLogin());
        // a login without a session is refused
        assertEquals("zybBridgeCallback(\"3\",{\"result\":false})", PageBridge.call(page.getHybridWebView(), "core_syncLoginStatus", "{\"login\":true}", "3"));
    }

    @Test
    public void backZeroClosesThePage() throws Exception {
        UnityStart.start();
        ZybWebActivity page = open(new Intent().putExtra("url", URL)).get();
        // Reading sent() once drops what the start and page load already sent, so the later
        // comparison sees only the back message.
        UnityStart.sent();
        // A count of 0 closes the screen itself and also tells Unity with GetNaWebviewBack.
        PageBridge.call(page.getHybridWebView(), "core_backWindow", "{\"count\":0}", "4");
        assertTrue(page.isFinishing());
        assertEquals(Collections.singletonList("GetNaWebviewBack {}"), UnityStart.sent());
    }

    @Test
    public void fromTheStartTheFrontPageHearsTheAppLeaveAndComeBack() {
        // Begins at the launcher and agrees to consent, so the process lifecycle is the one set up
        // by the real start; the Unity activity is built from the intent that consent started.
        ActivityController<PerpUnityActivity> launcher = UnityStart.launcher(null);
        UnityStart.consent("agree", null);
        ActivityController<PinyinUnityActivity> unity = Robolectric.buildActivity(PinyinUnityActivity.class,
                shadowOf(UnityStart.app()).getNextStartedActivity()).setup();
        BaseApplication.invokeFromUnit();
        // Opens the page the way Unity does, with a core_openWindow action through
        // UnityBridge.callNative; the web screen is then built from the intent this starts.
        UnityBridge.callNative("callAction", "{\"action\":\"core_openWindow\",\"params\":{\"pageUrl\":\"" + URL + "\"}}");
        ActivityController<ZybWebActivity> screen = Robolectric.buildActivity(ZybWebActivity.class,
                shadowOf(UnityStart.app()).getNextStartedActivity()).setup();
        WebView web = screen.get().getHybridWebView();
        launcher.pause().stop(); // it finished on entering Unity
        unity.pause().stop(); // behind the page

        // Only the web screen is started at this point, so stopping it takes the app to the
        // background; idling one second gives any delayed background notice time to reach the
        // page.
        screen.pause().stop(); // home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("zybBridgeCallback(null,{\"action_type\":\"onEnterBackground\",\"data\":\"\"})",
                shadowOf(web).getLastEvaluatedJavascript());
        // Restarting the same screen brings the app back, and the page hears onEnterForeground.
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zybBridgeCallback(null,{\"action_type\":\"onEnterForeground\",\"data\":\"\"})",
                shadowOf(web).getLastEvaluatedJavascript());

        // with Unity in front of the page, the page hears nothing of it
        screen.pause();
        // Unity resumes before the screen stops, so a started activity exists at every step of the
        // handover.
        unity.restart().start().resume();
        screen.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Snapshot of the page's last answer once Unity is in front; Unity then leaves and
        // returns, and the final assertion requires that nothing new reached the page.
        String last = shadowOf(web).getLastEvaluatedJavascript();
        unity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        unity.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void screenWithNoUrlClosesWithoutException() {
        UnityStart.start();
        // With no url extra, setup still completes and the activity must already be finishing; the
        // later destroy checks the teardown of a screen that never loaded a page.
        ActivityController<ZybWebActivity> screen = open(new Intent());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }
}
