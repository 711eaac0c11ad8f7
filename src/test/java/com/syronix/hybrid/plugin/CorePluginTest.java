/*
 * Tests each core_ action end to end, from a page's call to the JSON the page gets back. setUp
 * runs the app's init, installs AppProvider in HybridManager and wires a KidCacheHybridWebView
 * whose action listener looks up each name in HybridActionManager and runs the WebAction on the
 * screen. call hands a name and a Param to PageBridge with callback id "1"; lastAnswer reads the
 * last JavaScript the Robolectric shadow saw evaluated and parses the callback's JSON argument.
 * Static fields let a test change the login state and the image fetcher the provider hands out.
 * Actions that answer later are driven by idling the main looper or by waiting.
 */
package com.syronix.hybrid.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.HybridProviderImpl;
import com.quavibex.PaopaoPinyin.hybrid.PageBridge;
import com.quavibex.PaopaoPinyin.hybrid.R;
import com.quavibex.PaopaoPinyin.hybrid.download.GalaxyDownloaderTest;
import com.quavibex.PaopaoPinyin.hybrid.widgets.KidCacheHybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.export.HybridManager;
import com.syronix.export.FetchImgResultModel;
import com.syronix.export.FetchImgToAppModel;
import com.syronix.export.IFetchImgCallback;
import com.syronix.page.WebViewLoadListener;
import com.syronix.widget.CacheHybridWebView;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 13: a page calls each of the core plugin's actions by its name core_<action> through the web
 * view's JavaScript interface; the plugin manager reads the Param, runs the action and the Result
 * reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CorePluginTest {
    private Application app;
    private Activity activity;
    private HybridWebView webView;
    /**
     * Static because AppProvider's login object reads it on every call; setUp resets it so a login
     * from one test does not carry into the next.
     */
    private static boolean loggedIn;
    /**
     * getFetchImpl returns it as is, so it stays null unless a test sets one.
     */
    private static com.syronix.export.IFetchImg fetcher;

    /** The app's provider, with the login and the image fetcher that a test sets. */
    static class AppProvider extends HybridProviderImpl {
        AppProvider(Application app) {
            super(app);
        }

        @Override
        public com.syronix.export.IFetchImg getFetchImpl() {
            return fetcher;
        }

        @Override
        public com.syronix.export.ILogin getLoginImpl() {
            // A new login object is made on each call; only getLoginStatus carries state, and the
            // other methods do nothing or return false.
            return new com.syronix.export.ILogin() {
                @Override public boolean getLoginStatus() { return loggedIn; }
                @Override public void login(Activity a, String referExt, int requestCode) { }
                @Override public void showReloginDialog(Activity a, com.syronix.export.IExportCallback cb) { }
                @Override public boolean syncH5LoginStatus(Activity a, boolean login, JSONObject data) { return false; }
            };
        }
    }

    /** A page screen with a loading view. */
    public static class LoadingScreen extends Activity implements WebViewLoadListener {
        /**
         * Set by hideLoadView, so the test can see that the action reached this screen.
         */
        boolean hidden;

        @Override
        public void hideLoadView() {
            hidden = true;
        }
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the init below runs again every time.
        app = RuntimeEnvironment.getApplication();
        // Only the constructor's side effects are wanted; the instance is dropped.
        new InitApplication(app, null);
        // The statics are reset before the provider is installed, so no test sees another test's
        // login or fetcher.
        loggedIn = false;
        fetcher = null;
        // as HybridInitializer does: the provider, and with it HybridPluginManager.init(app)
        HybridManager.getInstance().init(new AppProvider(app));
        // A plain Activity is the screen for most tests; it implements no page interface, which
        // the removeLoading test relies on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = bridgeFor(activity);
    }

    private HybridWebView bridgeFor(final Activity screen) {
        final HybridWebView view = new KidCacheHybridWebView(screen, false);
        // Each action name from the page is resolved against this view. An unknown name gives null
        // and gets no answer, and a JSONException from an action is rethrown unchecked so it fails
        // the test.
        view.addActionListener((name, params, callback) -> {
            WebAction action = HybridActionManager.getInstance().getWebAction(view, name);
            if (action != null) {
                try {
                    action.onAction(screen, params, callback);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return view;
    }

    /** Calls the action as the page does, from the JavaScript thread; the page's last answer. */
    private JSONObject call(HybridWebView view, String action, String params) throws Exception {
        // The callback id "1" is the one lastAnswer expects in the callback prefix.
        PageBridge.call(view, action, params, "1");
        // This reads the last evaluated script, so an action that answers later gives null here on
        // a fresh view, or an earlier answer if the view already had one.
        return lastAnswer(view);
    }

    private JSONObject call(String action, String params) throws Exception {
        return call(webView, action, params);
    }

    private static JSONObject lastAnswer(HybridWebView view) throws JSONException {
        // For id 1 the script looks like JS_CALLBACK + "(\"1\",{...})"; the prefix is stripped and
        // the closing ")" is cut, leaving the JSON object.
        String js = shadowOf(view).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        String prefix = HybridWebView.JS_CALLBACK + "(\"1\",";
        // The script is the failure message, so a wrong callback shows in the test output.
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    @Test
    public void isAppInstalledAsksThePackageManager() throws Exception {
        // An absent package answers false; once the shadow package manager installs a PackageInfo
        // with that name, the same query answers true.
        assertFalse(call("core_isAppInstalled", "{\"packageName\":\"com.example.none\"}").getBoolean("isInstalled"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(call("core_isAppInstalled", "{\"packageName\":\"com.example.app\"}").getBoolean("isInstalled"));
    }

    @Test
    public void copyToClipboardSetsTheText() throws Exception {
        assertEquals(1, call("core_copyToClipboard", "{\"text\":\"abc\"}").getInt("status"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Without a text field the action answers status 0.
        assertEquals(0, call("core_copyToClipboard", "{}").getInt("status"));
    }

    @Test
    public void dialAndOpenBrowserStartTheirScreens() throws Exception {
        assertEquals(1, call("core_dial", "{\"phone\":\"10086\"}").getInt("status"));
        // getNextStartedActivity takes intents in order, so the dial intent is read before the
        // browser one.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertEquals(1, call("core_openBrowser", "{\"url\":\"https://example.com/\"}").getInt("status"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());

        assertEquals(0, call("core_dial", "{}").getInt("status"));
        assertEquals(0, call("core_openBrowser", "{}").getInt("status"));
        // Calls missing their phone or url answer 0 and start nothing, so no intent is left in the
        // queue.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void audioDisplayPlaysAndReportsAnUnknownSound() throws Exception {
        String url = "https://example.com/b.mp3";
        // Registers media for the url with a 1000 ms duration and no preparation delay, so the
        // shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        call("core_audioDisplay", "{\"playStatus\":1,\"url\":\"" + url + "\"}");
        // The start answer follows the player's prepare, so the looper is idled before the answer
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject started = lastAnswer(webView);
        assertEquals(200, started.getInt("code"));
        assertEquals(url, started.getJSONObject("data").getString("url"));

        // playStatus -1 answers code 403, and a url with no registered media answers 500.
        assertEquals(403, call("core_audioDisplay", "{\"playStatus\":-1,\"url\":\"" + url + "\"}").getInt("code"));
        JSONObject unknown = call("core_audioDisplay", "{\"playStatus\":1,\"url\":\"nosuchsound.mp3\"}");
        assertEquals(500, unknown.getInt("code"));
    }

    @Test
    public void downloaderHandsTheUrlToTheSystemDownload() throws Exception {
        // A url with type 1 goes to the system DownloadManager, whose shadow counts one request; a
        // call without a url answers 0.
        assertEquals(1, call("core_downloader", "{\"url\":\"http://127.0.0.1/a.apk\",\"type\":1,\"fileName\":\"a.apk\"}").getInt("status"));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(0, call("core_downloader", "{}").getInt("status"));
    }

    @Test
    @Config(shadows = GalaxyDownloaderTest.ShadowMedia.class)
    public void downloaderSavesABase64ImageToTheGallery() throws Exception {
        // Storage permissions are granted up front so the save goes ahead without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // mkdirs returns false if the folder already exists, so this also shows the folder starts
        // empty before the save.
        assertTrue(camera.mkdirs()); // the device's camera folder
        // A data URL carrying three bytes; the saved file must be exactly those 3 bytes long.
        String image = "data:image/png;base64," + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        // There is no answer right away, because the image is saved asynchronously.
        assertEquals(null, call("core_downloader", "{\"url\":\"" + image + "\"}"));
        // the image is written on a pool thread, then saved on the main thread
        for (int i = 0; i < 500 && lastAnswer(webView) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, lastAnswer(webView).getInt("status"));
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertEquals(3, saved[0].length());
    }

    @Test
    public void fetchImgFailsWithoutTheAppsFetcher() throws Exception {
        // With the static fetcher left null, the action answers status 0 at once.
        assertEquals(0, call("core_fetchImg", "{\"imgBusinessType\":1}").getInt("status"));
    }

    @Test
    public void fetchImgSubmitsThePhotoWhenTheFetchScreenReturns() throws Exception {
        final int[] opened = {0};
        fetcher = new com.syronix.export.IFetchImg() {
            @Override
            public void jumpToFetchImg(Activity a, int requestCode, int type, FetchImgToAppModel model, IFetchImgCallback cb) {
                opened[0]++;
            }

            @Override
            public void submitPhoto(Activity a, FetchImgToAppModel model, IFetchImgCallback cb) {
                // Answers success at once with an empty result model.
                cb.fetchImgCallback(true, new FetchImgResultModel());
            }
        };
        // jumpToFetchImg is called once and the answer waits for the screen's result, so call
        // returns null.
        assertEquals(null, call("core_fetchImg", "{\"imgBusinessType\":1}"));
        assertEquals(1, opened[0]);
        // the page screen hands its activity result to the plugin that waits on its web view
        ((CacheHybridWebView) webView).corePluginToExcuteActivityResult.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertEquals(1, lastAnswer(webView).getInt("status"));
    }

    @Test
    public void isLoginFollowsTheAppsLogin() throws Exception {
        // isLogin reads the provider's login on each call, so setting the static flips the answer
        // from 0 to 1.
        assertEquals(0, call("core_isLogin", "{}").getInt("isLogin"));
        loggedIn = true;
        assertEquals(1, call("core_isLogin", "{}").getInt("isLogin"));
    }

    @Test
    public void netStatusFollowsTheActiveNetwork() throws Exception {
        JSONObject status = call("core_netStatus", "{}");
        // Robolectric's default active network is a connected mobile one; clearing it makes the
        // action answer disconnected with type none.
        assertTrue(status.getBoolean("isConnected"));
        assertEquals("mobile", status.getString("networkType"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        status = call("core_netStatus", "{}");
        assertFalse(status.getBoolean("isConnected"));
        assertEquals("none", status.getString("networkType"));
    }

    @Test
    public void storageSetGetAndRemove() throws Exception {
        // A key with a value is stored; a key without a value answers 0; after removal, get
        // answers an empty string, and remove without a key answers 0.
        assertEquals(1, call("core_storage", "{\"key\":\"k\",\"value\":\"v\"}").getInt("status"));
        assertEquals("v", call("core_getStorage", "{\"key\":\"k\"}").getString("value"));
        assertEquals(0, call("core_storage", "{\"key\":\"k\"}").getInt("status"));
        assertEquals(1, call("core_removeStorage", "{\"key\":\"k\"}").getInt("status"));
        assertEquals("", call("core_getStorage", "{\"key\":\"k\"}").getString("value"));
        assertEquals(0, call("core_removeStorage", "{}").getInt("status"));
    }

    @Test
    public void permissionChecksAndAppliesFollowTheGrants() throws Exception {
        String[][] pairs = {
                {"Camera", Manifest.permission.CAMERA},
                {"RecordAudio", Manifest.permission.RECORD_AUDIO},
                {"Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE}};
        // Each pair is the part of the action name and its Android permission: check answers 0
        // before the grant and 1 after, and apply answers 1 once granted.
        for (String[] pair : pairs) {
            assertEquals(pair[0], 0, call("core_check" + pair[0] + "Permission", "{}").getInt("permission"));
            shadowOf(app).grantPermissions(pair[1]);
            assertEquals(pair[0], 1, call("core_check" + pair[0] + "Permission", "{}").getInt("permission"));
            assertEquals(pair[0], 1, call("core_apply" + pair[0] + "Permission", "{}").getInt("permission"));
        }
    }

    @Test
    public void applyPermissionRefusedAnswersZero() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        call("core_applyCameraPermission", "{}");
        // With the permission denied, apply starts PermissionActivity from the app context, so the
        // intent is read from the app's shadow rather than the activity's.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        // A denial for request code 1 is fed to the screen by hand; the answer is posted, so the
        // looper runs 100 ms before it is read.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, lastAnswer(webView).getInt("permission"));
    }

    @Test
    public void getUrlAnswersThePagesUrl() throws Exception {
        // The shadow records the loaded url, and getUrl answers with it.
        webView.loadUrl("https://example.com/p.html");
        assertEquals("https://example.com/p.html", call("core_getUrl", "{}").getString("url"));
    }

    @Test
    public void showDebugerFailsWithoutTheAppsDebugPage() throws Exception {
        assertEquals(0, call("core_showDebuger", "{}").getInt("status"));
    }

    @Test
    public void removeLoadingHidesThePagesLoadingView() throws Exception {
        // On the plain Activity the action answers 0; on a WebViewLoadListener screen it calls
        // hideLoadView and answers 1.
        assertEquals(0, call("core_removeLoading", "{}").getInt("status"));
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        assertEquals(1, call(bridgeFor(screen), "core_removeLoading", "{}").getInt("status"));
        assertTrue(screen.hidden);
    }

    @Test
    public void showDialogAnswersTheTappedButton() throws Exception {
        // The dialog waits for a tap, so there is no answer yet; tapping submit answers button 1
        // with isChecked false and closes the dialog.
        assertEquals(null, call("core_showDialog", "{\"title\":\"T\",\"subTitle\":\"S\",\"confirmBtnStr\":\"OK\",\"cancelBtnStr\":\"No\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_common_submit).performClick();
        JSONObject answer = lastAnswer(webView);
        assertEquals(1, answer.getInt("button"));
        assertFalse(answer.getBoolean("isChecked"));
        assertFalse(dialog.isShowing());

        // With only a title the action answers button -1 at once and shows no dialog to wait on.
        assertEquals(-1, call("core_showDialog", "{\"title\":\"T\"}").getInt("button"));
    }

    @Test
    public void openWxAppletFailsWithoutTheAppletService() throws Exception {
        // With userName and path but no service the error code is -2; with no params it is -1.
        assertEquals(-2, call("core_openWxApplet", "{\"userName\":\"gh_1\",\"path\":\"p\"}").getInt("errorCode"));
        assertEquals(-1, call("core_openWxApplet", "{}").getInt("errorCode"));
    }

    @Test
    public void canIUseKnowsCoreAppAndPluginActions() throws Exception {
        // canIUse finds a core action and a plain name such as toast, and answers false for an
        // unknown core_ name.
        assertTrue(call("core_canIUse", "{\"name\":\"core_getUrl\"}").getBoolean("canIUse"));
        assertTrue(call("core_canIUse", "{\"name\":\"toast\"}").getBoolean("canIUse"));
        assertFalse(call("core_canIUse", "{\"name\":\"core_noSuchAction\"}").getBoolean("canIUse"));
    }
}
