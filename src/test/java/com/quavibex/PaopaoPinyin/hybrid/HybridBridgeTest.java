/*
 * Builds a hybrid web view on a plain activity, with a listener that looks up each called action
 * by name and runs it against the activity field. Tests then call actions the way a page would,
 * through PageBridge, and compare the callback JavaScript, which carries the page's callback id
 * and the answer as JSON. They expect null where no answer comes at once; later answers are read
 * after idling the main looper or through awaitAnswer. Other tests cover the file chooser and
 * events pushed from native code to the page.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.actions.HybridCallbackHelper;
import com.quavibex.PaopaoPinyin.hybrid.actions.WxOpenMinipAction;
import com.quavibex.PaopaoPinyin.hybrid.widgets.KidCacheHybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.action.core.CoreModifyPageTitleAction;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.DefaultWebViewCommonDelegate;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.page.UIHybridInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 8 and 10: a page calls an action by name through the web view's JavaScript interface, the
 * action runs, and its answer reaches the page's callback function.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {
    /**
     * Read by the action listener at call time, so a test may swap in another activity before
     * calling.
     */
    private Activity activity;
    private HybridWebView webView;

    @Before
    public void setUp() {
        // The hybrid manager gets the app's provider before any web view is built.
        HybridManager.getInstance().init(new HybridProviderImpl(RuntimeEnvironment.getApplication()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new KidCacheHybridWebView(activity, false);
        // The page container's action listener: find the action, run it for this page.
        webView.addActionListener((name, params, callback) -> {
            WebAction action = HybridActionManager.getInstance().getWebAction(webView, name);
            // An unknown name finds no action and the listener does nothing; the unknown-action
            // test still expects callResult false, so that answer does not come from here.
            if (action != null) {
                try {
                    action.onAction(activity, params, callback);
                } catch (JSONException e) {
                    // The listener cannot throw checked exceptions, so a JSON failure is rethrown
                    // unchecked and fails the test.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private String callFromPage(String action, String params, String callbackId) throws Exception {
        return PageBridge.call(webView, action, params, callbackId);
    }

    @Test
    public void wxIsInstalledAnswersThePageCallback() throws Exception {
        // Each call gets its own callback id, so every expected string shows which call it
        // answers; with no matching package installed the answer is false.
        assertEquals("zybBridgeCallback(\"1\",{\"is\":false})", callFromPage("core_wxisinstalled", "{}", "1"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package of that name with the shadow package manager turns the same call's
        // answer to true.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertEquals("zybBridgeCallback(\"2\",{\"is\":true})", callFromPage("core_wxisinstalled", "{}", "2"));
    }

    @Test
    public void toastShowsTheTextAndAnswersNull() throws Exception {
        assertEquals("zybBridgeCallback(\"13\",null)", callFromPage("toast", "{\"text\":\"hi\"}", "13"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // without a text: an empty toast, and the page still gets its answer
        assertEquals("zybBridgeCallback(\"14\",null)", callFromPage("toast", "{}", "14"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownActionAnswersCallResultFalse() throws Exception {
        assertEquals("zybBridgeCallback(\"3\",{\"callResult\":false})", callFromPage("noSuchAction", "{}", "3"));
    }

    @Test
    public void banSwitchBlocksAllActions() throws Exception {
        webView.setBanAllHybridActionSwitch(true);
        // With the switch on, neither a known nor an unknown action yields any answer.
        assertNull(callFromPage("core_wxisinstalled", "{}", "4"));
        assertNull(callFromPage("noSuchAction", "{}", "5"));
    }

    @Test
    public void hereditaryActionWinsAndActionsRunOnTheMainThread() throws Exception {
        // An action registered on this web view is used instead of the shared one of the same
        // name; it echoes x and whether it ran on the main looper.
        webView.registerHereditrayAction("core_wxisinstalled", new WebAction() {
            @Override
            public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
                callback.call(new JSONObject().put("own", params.getString("x"))
                        .put("main", Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        assertEquals("zybBridgeCallback(\"6\",{\"own\":\"y\",\"main\":true})",
                callFromPage("core_wxisinstalled", "{\"x\":\"y\"}", "6"));
    }

    @Test
    public void checkFastNetAnswersStatusZeroWithoutTheLoginSdk() throws Exception {
        assertEquals("zybBridgeCallback(\"7\",{\"status\":0})", callFromPage("checkFastNet", "{}", "7"));
    }

    @Test
    public void wxOpenMinipAnswersWhenWeChatReturns() throws Exception {
        // No answer comes at once; it arrives only when the callback helper is invoked under the
        // action's registration tag.
        assertNull(callFromPage("core_wxopenminip", "{\"programId\":\"gh_1\",\"path\":\"?a=1\"}", "8"));

        // WeChat's answer (WXEntryActivity.onResp) goes to the page that asked, once.
        HybridCallbackHelper.getInstance().invokeCallback(WxOpenMinipAction.getRegTag(), new JSONObject().put("extMsg", "ok"));
        // Idling lets any delivery posted to the main looper reach the web view before its last
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zybBridgeCallback(\"8\",{\"extMsg\":\"ok\"})", shadowOf(webView).getLastEvaluatedJavascript());
    }

    private void awaitAnswer(String expected) throws InterruptedException {
        PageBridge.awaitAnswer(webView, expected);
    }

    @Test
    public void nativeAudioDisplayPlaysStopsAndReportsBadSources() throws Exception {
        String url = "https://example.com/a.mp3";
        // prepared 100 ms (of the main looper's clock) after prepareAsync, as a real player is never at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
        // The return value is ignored; the answers come later as the player prepares.
        callFromPage("nativeAudioDisplay", "{\"playStatus\":1,\"url\":\"" + url + "\"}", "9");
        // started: 200, then 201
        awaitAnswer("zybBridgeCallback(\"9\",{\"code\":201,\"data\":{\"url\":\"" + url.replace("/", "\\/") + "\"}})");

        // Stopping answers an empty object at once.
        assertEquals("zybBridgeCallback(\"10\",{})", callFromPage("nativeAudioDisplay", "{\"playStatus\":-1}", "10"));

        String missing = "https://example.com/missing.mp3";
        // No media info is registered for this URL, so the shadow player treats it as a bad source
        // and the expected answer is code 500.
        callFromPage("nativeAudioDisplay", "{\"playStatus\":1,\"url\":\"" + missing + "\"}", "11");
        awaitAnswer("zybBridgeCallback(\"11\",{\"code\":500,\"data\":{\"url\":\"" + missing.replace("/", "\\/") + "\"}})");
    }

    /** A page screen, as far as modifyTitleText uses it. */
    public static class TitleScreen extends Activity implements UIHybridInterface {
        /**
         * setTitleText stores the text here and every other override does nothing, so the test
         * reads the title directly.
         */
        String title;

        @Override public void setTitleText(String titleText) { title = titleText; }
        @Override public void showRightProgress(boolean show) { }
        @Override public void showShareButton(String t, String c, String u, String i, String st, String sc, List<Integer> l, HybridWebView.ReturnCallback cb) { }
        @Override public void showShareButton(CoreShareWebAction.CommonShareBean shareBean) { }
        @Override public void showShareButton(boolean show) { }
        @Override public void setTitleBarVisible(boolean visible) { }
        @Override public void setPageSwapBackEnabled(boolean swipeBackEnable) { }
    }

    @Test
    public void modifyTitleTextSetsTheScreensTitle() throws Exception {
        TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
        // The listener reads this field, so the action now runs against the title screen.
        activity = screen;
        // Registered on this web view so the core title action handles the call.
        webView.registerHereditrayAction("modifyTitleText", new CoreModifyPageTitleAction());
        callFromPage("modifyTitleText", "{\"title\":\"Lesson 3\"}", "12");
        assertEquals("Lesson 3", screen.title);
    }

    @Test
    public void fileChooserHandsTheChosenFileToThePage() {
        List<String[]> asked = new java.util.ArrayList<>();
        // The delegate records the accept types it is asked for and returns true, reporting that
        // it showed a chooser.
        HybridWebViewSdk.init(new DefaultWebViewCommonDelegate() {
            @Override
            public boolean showWebChooseDialog(HybridWebView view, String[] acceptTypes) {
                asked.add(acceptTypes);
                return true;
            }
        });
        // A one-element array lets the lambda store what the chooser callback receives.
        Uri[][] received = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        assertEquals(true, chrome.onShowFileChooser(webView, value -> received[0] = value, params));
        assertEquals("image/*", asked.get(0)[0]);

        Uri photo = Uri.parse("content://media/1");
        // An OK result with data hands the chosen URI to the callback as a one-element array.
        webView.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, received[0][0]);

        // Set to a non-null empty array, so the null checked below shows the callback ran after
        // the cancel rather than being skipped.
        received[0] = new Uri[0];
        chrome.onShowFileChooser(webView, value -> received[0] = value, params);
        // A cancelled result with no intent answers the callback with null.
        webView.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void nativeEventsReachThePageFunction() {
        // Given a name and JSON data, the event is wrapped as action_type and data under a null
        // callback id.
        webView.callNativeCallback("onNetworkStatusChange", "{\"isConnected\":false}");
        assertEquals("zybBridgeCallback(null,{\"action_type\":\"onNetworkStatusChange\",\"data\":{\"isConnected\":false}})",
                shadowOf(webView).getLastEvaluatedJavascript());
        // Given a single JSON string, the event reaches the page as it is.
        webView.callNativeCallback("{\"action_type\":\"pinyin\",\"data\":\"\"}");
        assertEquals("zybBridgeCallback(null,{\"action_type\":\"pinyin\",\"data\":\"\"})",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
