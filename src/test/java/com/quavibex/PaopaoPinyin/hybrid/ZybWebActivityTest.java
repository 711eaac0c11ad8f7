/*
 * Drives the hybrid web screen through Robolectric and checks what it does from its launch extras
 * and from the page's own actions. setUp brings the app up and gives HybridManager an adapter, and
 * then each test builds the screen with open, which takes the activity through its whole start.
 * Script sent to the page is read back with lastJs, which runs the main looper first so that
 * posted evaluations are recorded before the shadow is asked for the last one. The tests call the
 * web view client's page start and finish themselves, and they advance the clock with idleFor to
 * time the spinner.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.action.HybridActionManager;
import com.syronix.design.DesignTestApp;
import com.syronix.export.HybridManager;
import com.syronix.export.HybridProviderAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Jobs 1-3, 5, 11 and 12 on the app's web screen: the page, its events to the page, its spinner and
 * its title bar as the params and the page's window config set it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZybWebActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = DesignTestApp.install();
        // Done in setUp so each test's screen finds the manager initialised; the anonymous adapter
        // overrides nothing, so every hook keeps the adapter's default.
        HybridManager.getInstance().init(new HybridProviderAdapter() { });
    }

    private ZybWebActivity open(Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views are in
        // place and the first load has been issued before the test looks.
        return Robolectric.buildActivity(ZybWebActivity.class, intent).setup().get();
    }

    private static String lastJs(ZybWebActivity page) {
        // Idles first: script queued for the main thread would otherwise not be recorded yet, and
        // an earlier script would come back instead.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((android.webkit.WebView) page.getHybridWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsAndTellsThePageWhereItCameFromAndOfItsKeysAndTaps() {
        // The text colour is given without a leading '#', while the window config test below
        // passes one with it.
        ZybWebActivity page = open(new Intent(app, ZybWebActivity.class)
                .putExtra("url", "https://example.com/p.html")
                .putExtra("customText", "Go").putExtra("customTextColor", "ff0000"));
        ShadowWebView web = shadowOf((android.webkit.WebView) page.getHybridWebView());
        // The url extra is loaded as given, and the root layout must hold exactly one child.
        assertEquals("https://example.com/p.html", web.getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.webview_root_layout)).getChildCount());
        // The first script after launch reports where the page came from; the check only looks for
        // the action_type pair inside the JSON text.
        assertTrue(lastJs(page).contains("\"action_type\":\"pinyinPageFrom\""));

        // Only the key-up of the headset hook key is sent, with no key-down before it.
        page.onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(lastJs(page).contains("\"action_type\":\"onButtonPlay\""));

        ViewGroup right = page.findViewById(R.id.right_layout);
        // The custom text is the last child of the right layout, after anything else placed there.
        TextView text = (TextView) right.getChildAt(right.getChildCount() - 1);
        assertEquals("Go", text.getText().toString());
        // A single ACTION_UP at the view's origin, with no ACTION_DOWN before it, must be enough
        // to send the tap to the page.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(lastJs(page).contains("\"action_type\":\"onNavCustomText\""));
    }

    @Test
    public void noAddressGivesTheEmptyPageToastAndCloses() {
        // With no url extra at all, the screen must toast the empty-page string and be finishing
        // by the end of setup.
        ZybWebActivity page = open(new Intent(app, ZybWebActivity.class));
        assertEquals(app.getString(R.string.empty_page), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void landscapePageIsTranslucent() {
        LandscapeWebActivity page = Robolectric.buildActivity(LandscapeWebActivity.class,
                new Intent(app, LandscapeWebActivity.class).putExtra("url", "https://example.com/l.html")).setup().get();
        // Each flag is tested through a mask, so any other flags on the window do not affect the
        // result.
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
    }

    @Test
    public void spinnerFollowsTheLoadingModeAndGoesFiveSecondsAfterTheLoad() {
        ZybWebActivity shown = open(new Intent(app, ZybWebActivity.class)
                .putExtra("url", "https://example.com/p-hycache.html").putExtra("loadingMode", "show"));
        ShadowWebView web = shadowOf((android.webkit.WebView) shown.getHybridWebView());
        // Page start is called straight on the web view client because the shadow web view does no
        // real loading.
        web.getWebViewClient().onPageStarted(shown.getHybridWebView(), "https://example.com/p-hycache.html", null);
        View spinner = shown.findViewById(R.id.uslv_loading_iv);
        assertTrue(spinner.isShown());
        web.getWebViewClient().onPageFinished(shown.getHybridWebView(), "https://example.com/p-hycache.html");
        // The hide is delayed after the finish. At 4900 ms the spinner must still show, and 200 ms
        // later (5100 ms in all) it must be gone, so the delay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(spinner.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(!spinner.isShown());

        // Same url but no loadingMode extra: the spinner must stay hidden once the page starts.
        ZybWebActivity auto = open(new Intent(app, ZybWebActivity.class).putExtra("url", "https://example.com/p-hycache.html"));
        shadowOf((android.webkit.WebView) auto.getHybridWebView()).getWebViewClient()
                .onPageStarted(auto.getHybridWebView(), "https://example.com/p-hycache.html", null);
        assertTrue(!auto.findViewById(R.id.uslv_loading_iv).isShown());
    }

    @Test
    public void pageRetitlesItselfAndConfiguresItsTitleBar() throws Exception {
        ZybWebActivity page = open(new Intent(app, ZybWebActivity.class).putExtra("url", "https://example.com/p.html"));
        // The return callback is bound to this web view with callback id "1" and is shared by both
        // actions.
        HybridWebView.ReturnCallback cb = new HybridWebView.ReturnCallback(page.getHybridWebView(), "1");
        // Actions are fetched by name, as the page would call them, and each is run with a JSON
        // object of params.
        HybridActionManager.getInstance().getWebAction(page.getHybridWebView(), "modifyTitleText")
                .onAction(page, new JSONObject().put("title", "Lesson"), cb);
        // One call sets the custom text and its colour and also passes navBarLayout 1.
        HybridActionManager.getInstance().getWebAction(page.getHybridWebView(), "core_windowConfig")
                .onAction(page, new JSONObject().put("customText", "Done").put("customTextColor", "#00ff00")
                        .put("navBarLayout", 1), cb);
        ViewGroup right = page.findViewById(R.id.right_layout);
        assertEquals("Done", ((TextView) right.getChildAt(right.getChildCount() - 1)).getText().toString());
        ViewGroup content = page.findViewById(R.id.content_view);
        boolean titled = false;
        // Only the content view's direct children are searched, and each title bar found
        // overwrites the flag, so the last one decides the result.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof com.syronix.design.title.CommonTitleBar) {
                titled = "Lesson".contentEquals(((com.syronix.design.title.CommonTitleBar) child).getTitleTextView().getText());
            }
        }
        assertTrue("title bar floats over the page with the new title", titled);
    }
}
