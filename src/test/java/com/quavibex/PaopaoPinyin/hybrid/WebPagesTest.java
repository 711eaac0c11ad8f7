/*
 * Builds a web page screen from the hybrid container with PageActivity, whose parts all come from
 * one HybridWebViewCreator. The tests check how intent params are parsed, how the page loads and
 * reports errors, how the web-view cache frees and rebuilds views, how network changes reach the
 * page, and which activity core_openWindow starts. Before each test, setUp installs the design
 * test app and registers AppProvider with HybridManager, and core_openWindow resolves its default
 * and landscape screens from that provider. The tests drive the page through ShadowWebView's
 * client callbacks and read back the last loaded url or evaluated JavaScript.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.constraint.HybridContainerObserver;
import com.quavibex.PaopaoPinyin.hybrid.constraint.HybridHost;
import com.quavibex.PaopaoPinyin.hybrid.constraint.WebViewBundle;
import com.quavibex.PaopaoPinyin.hybrid.constraint.WebViewCache;
import com.quavibex.PaopaoPinyin.hybrid.network.NetWorkReceiverLifecycleObserver;
import com.quavibex.PaopaoPinyin.hybrid.webview.HybridWebViewCreator;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;
import com.syronix.design.DesignTestApp;
import com.syronix.export.HybridManager;
import com.syronix.export.HybridProviderAdapter;
import com.syronix.page.IUrlLoader;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.listener.BasePageStatusAdapter;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.page.provider.IProviderFactory;
import com.syronix.page.setting.IHybridSetting;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1, 3 (network), 4, 6, 7 and 9: a web page screen built from the container (params, controller,
 * HybridWebViewCreator, the no-network provider, the web-view cache) and core_openWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The page screen as ZybWebActivity builds it: the app's creator supplies web view, params,
     * loader, providers and settings.
     */
    public static class PageActivity extends BaseCacheHybridActivity implements HybridPageListener, HybridHost {
        /**
         * One creator per activity, built with the activity as context; the overrides below take
         * every container part from this same instance.
         */
        final HybridWebViewCreator creator = new HybridWebViewCreator(this);
        /**
         * Urls recorded by saveState in order, so a test can see which page the cache freed.
         */
        final List<String> saved = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getLifecycle().addObserver(new HybridContainerObserver());
        }

        @Override protected int getLayoutId() { return R.layout.activity_shizi_web; }

        /**
         * The creator's view is added to webview_root_layout from the layout, so after setup the
         * root holds exactly one child.
         */
        @Override protected CacheHybridWebView createWebView() {
            CacheHybridWebView view = creator.createWebView();
            RelativeLayout container = findViewById(R.id.webview_root_layout);
            container.addView(view);
            return view;
        }

        @Override protected IHybridSetting<?, ?> createHybridSettings() { return creator.createHybridSetting(); }
        @Override protected BaseHybridParamsInfo createHybridParamsInfo() { return creator.createHybridParamsInfo(); }
        @Override protected IUrlLoader createUrlLoader() { return creator.createUrlLoader(); }
        @Override protected IProviderFactory createProviderFactory() { return creator.createProviderFactory(); }
        @Override protected BasePageStatusAdapter createPageStatusListener() { return creator.createPageStatusAdapter(); }
        @Override public Context getContext() { return this; }
        @Override public void onPageStarted(WebView webView, String url, Bitmap favicon) { }
        @Override public void onPageFinished2(WebView webView, String url, boolean isReceivedError, long startLoadTime) { }
        @Override public void onClose() { }
        @Override public void onTitleReceived(WebView webView, String title) { }

        /**
         * Runs when the cache frees this page's view. The url is kept in the bundle and in saved,
         * and the view is released and removed from the root. webView is then cleared, so
         * getWebView() returns null until restoreState.
         */
        @Override public void saveState(WebViewBundle bundle) {
            bundle.mUrl = webView.getUrl();
            saved.add(bundle.mUrl);
            webView.release();
            ((ViewGroup) findViewById(R.id.webview_root_layout)).removeAllViews();
            webView = null;
        }

        /**
         * Rebuilds through initWebView, which comes back to createWebView; the cache test expects
         * the rebuilt view to load the saved url again.
         */
        @Override public void restoreState(WebViewBundle bundle) { initWebView(); }
        @Override public CacheHybridWebView getHybridWebView() { return webView; }
        /**
         * Releasing finishes the screen; the cache test checks isFinishing after trimming.
         */
        @Override public void release() { finish(); }
    }

    /**
     * Tells the container which activity core_openWindow starts by default and which one serves
     * landscape urls.
     */
    static class AppProvider extends HybridProviderAdapter {
        @Override public String configDefaultOpenWindow() { return PageActivity.class.getName(); }
        @Override public String getLandscapeWebActivity() { return "com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity"; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = DesignTestApp.install();
        HybridManager.getInstance().init(new AppProvider());
    }

    private ActivityController<PageActivity> open(String url) {
        Intent intent = new Intent(app, PageActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(PageActivity.class, intent).setup();
    }

    @Test
    public void paramsComeFromExtrasAndFromAViewUri() {
        HybridIntentParams params = new HybridIntentParams();
        // Query flags fill typed fields: land=1 gives landscapeType 1, ZybScreenFull=1 gives
        // isHideStatus 1, and hideNativeTitleBar=1 turns the title bar off; loadingMode defaults
        // to auto.
        params.parseData(new Intent()
                .putExtra("url", "https://example.com/p.html?land=1&ZybScreenFull=1&hideNativeTitleBar=1")
                .putExtra("customText", "Go").putExtra("customTextColor", "ff0000"));
        assertEquals("https://example.com/p.html?land=1&ZybScreenFull=1&hideNativeTitleBar=1", params.sourceUrl);
        assertEquals(1, params.landscapeType);
        assertEquals(1, params.isHideStatus);
        assertFalse(params.isShowTitleBar);
        assertEquals("Go", params.customText);
        assertEquals("auto", params.loadingMode);

        HybridIntentParams view = new HybridIntentParams();
        // From a VIEW intent the url comes from the encoded url query parameter, and a hash
        // route's query moves before the hash, so v.html#/pg?a=1 becomes v.html?a=1#/pg. land=1 on
        // the outer uri sets isLandscape, and the title bar stays shown.
        view.parseData(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://open?url=" + Uri.encode("https://example.com/v.html#/pg?a=1") + "&land=1")));
        assertEquals("https://example.com/v.html?a=1#/pg", view.sourceUrl);
        HybridIntentParams escaped = new HybridIntentParams();
        // Escapes are kept when the two queries join with &: ?q=a%26b plus c=d%26e gives
        // ?q=a%26b&c=d%26e#/pg.
        escaped.parseData(new Intent().putExtra("url", "https://example.com/v.html?q=a%26b#/pg?c=d%26e"));
        assertEquals("https://example.com/v.html?q=a%26b&c=d%26e#/pg", escaped.sourceUrl);
        HybridIntentParams emptyQuery = new HybridIntentParams();
        // An empty route query still leaves a bare ? before the hash.
        emptyQuery.parseData(new Intent().putExtra("url", "https://example.com/v.html#/pg?"));
        assertEquals("https://example.com/v.html?#/pg", emptyQuery.sourceUrl);
        assertEquals(1, view.isLandscape);
        assertTrue(view.isShowTitleBar);

        HybridIntentParams route = new HybridIntentParams();
        route.parseData(new Intent().putExtra("url", "zyb://yaya-main/page/index.html"));
        assertEquals("zyb://yaya-main/page/index.html", route.mRouterScheme);
        assertTrue(route.forbiddenSendPageActiveEvent);
    }

    @Test
    public void pageLoadsItsUrlInTheWebViewRoot() {
        PageActivity page = open("https://example.com/p.html").get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.getWebView());
        // setup() alone loads the url from the extra, and the creator's view is the only child of
        // the root.
        assertEquals("https://example.com/p.html", web.getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.webview_root_layout)).getChildCount());
    }

    @Test
    public void backOnAFinishedPageTellsThePageThenCloses() {
        PageActivity page = open("https://example.com/p.html").get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.getWebView());
        // Start and finish are reported through the client so the page counts as loaded; back then
        // sends the page a pinyin action before finishing.
        web.getWebViewClient().onPageStarted(page.getWebView(), "https://example.com/p.html", null);
        web.getWebViewClient().onPageFinished(page.getWebView(), "https://example.com/p.html");
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("\"action_type\":\"pinyin\""));
        assertTrue(page.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void loadErrorShowsTheNoNetworkViewAndRefreshReloads() {
        PageActivity page = open("https://example.com/p.html").get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.getWebView());
        // Error code -2 through the deprecated four-argument callback shows the no-network
        // container with one child and sets hasHttpLoadError; tapping refresh reloads once and
        // clears the flag.
        web.getWebViewClient().onReceivedError(page.getWebView(), -2, "offline", "https://example.com/p.html");
        ViewGroup noNetwork = page.findViewById(R.id.ll_no_network);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(1, noNetwork.getChildCount());
        assertTrue(page.getWebView().hasHttpLoadError);
        page.findViewById(R.id.iv_web_error_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertFalse(page.getWebView().hasHttpLoadError);
    }

    @Test
    public void theEleventhPageFreesTheOldestWebViewAndStartRebuildsIt() {
        // Limits the cache to ten views, so opening eleven pages frees the view of the oldest.
        WebViewCache.getInstance().trimCache(10);
        List<ActivityController<PageActivity>> pages = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            pages.add(open("https://example.com/p" + i + ".html"));
        }
        PageActivity first = pages.get(0).get();
        // The first page's view was freed through saveState, which recorded p0.html, while the
        // second page keeps its view.
        assertNull(first.getWebView());
        assertEquals("https://example.com/p0.html", first.saved.get(0));
        assertNotNull(pages.get(1).get().getWebView());

        // Stopping and restarting the first page rebuilds its view and loads p0.html again.
        pages.get(0).stop().restart();
        assertNotNull(first.getWebView());
        assertEquals("https://example.com/p0.html",
                shadowOf((android.webkit.WebView) first.getWebView()).getLastLoadedUrl());

        // goBackWindow(2): the two newest pages close.
        WebViewCache.getInstance().trimCache(2);
        // The restarted first page and the eleventh are the ones finishing, while the tenth stays
        // open.
        assertTrue(first.isFinishing());
        assertTrue(pages.get(10).get().isFinishing());
        assertFalse(pages.get(9).get().isFinishing());
        // Every controller is torn down so that no page outlives the test.
        for (ActivityController<PageActivity> c : pages) {
            c.pause().stop().destroy();
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void goingOfflineIsToldToThePage() {
        List<String> told = new ArrayList<>();
        ActivityController<PageActivity> c = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("url", "https://example.com/p.html"));
        // The observer is added before setup so it follows the whole lifecycle; its callback
        // records each status string it is given.
        c.get().getLifecycle().addObserver(new NetWorkReceiverLifecycleObserver((context, status) -> {
            told.add(status);
            return null;
        }));
        c.setup();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a connectivity broadcast tells the page it is disconnected, with
        // an empty network type.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"isConnected\":false,\"networkType\":\"\"}", told.get(told.size() - 1));
        // After destroy, a second broadcast must add nothing, so told keeps a single entry; the
        // assertion requires the observer to stop listening once the screen is destroyed.
        c.pause().stop().destroy();
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told.size());
    }

    @Test
    public void openWindowAsUnityCallsItStartsThePageWithItsUrl() throws Exception {
        // With no activity, the action starts PageActivity, the provider's default, carrying the
        // url extra and FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a
        // non-activity context.
        HybridActionManager.getInstance().getWebAction(null, "core_openWindow").onAction(null,
                new JSONObject().put("pageUrl", "https://example.com/p.html"),
                new HybridWebView.ReturnCallback(null, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/p.html", started.getStringExtra("url"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // From a real activity, a url with land=1 goes to the provider's landscape activity
        // instead.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "core_openWindow").onAction(from,
                new JSONObject().put("pageUrl", "https://example.com/l.html?land=1"),
                new HybridWebView.ReturnCallback(null, null));
        assertEquals("com.quavibex.PaopaoPinyin.hybrid.ui.LandscapeWebActivity",
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
