/*
 * Calls the app's web actions from a page on ZybWebActivity and checks each action's answer
 * together with the screen's views, the messages sent to Unity and the intents started. setUp
 * rebuilds the screen after UnityStart.start() for every test. Synchronous actions are asserted on
 * the return value of PageBridge.call. Actions that finish later, on pool threads or through an
 * activity result, are checked by polling the last evaluated JavaScript with awaitAnswer. Share
 * tests first report external storage as mounted, and the share sheet's channel grid is read from
 * the latest dialog after the main looper is idled.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.download.GalaxyDownloaderTest;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.chooser.ZybWebFileChooserTest;
import com.tencent.tendinsv.OneKeyLoginManager;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's own web actions as a page on the app's web screen calls them, after the real start.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {
    /**
     * The web screen under test, rebuilt by setUp before each test.
     */
    private ZybWebActivity page;

    @Before
    public void setUp() {
        UnityStart.start();
        page = Robolectric.buildActivity(ZybWebActivity.class, new Intent(UnityStart.app(), ZybWebActivity.class)
                .putExtra("url", "http://127.0.0.1:8080/p.html")).setup().get();
    }

    /**
     * Supplies the screen's HybridWebView, so tests pass only the action, params and callback id.
     */
    private String callFromPage(String action, String params, String callbackId) throws Exception {
        return PageBridge.call(page.getHybridWebView(), action, params, callbackId);
    }

    private void awaitAnswer(String expected) throws InterruptedException {
        PageBridge.awaitAnswer(page.getHybridWebView(), expected);
    }

    @Test
    public void loadingShowsAndHidesTheScreensSpinner() throws Exception {
        // isShown checks the whole parent chain, so it tells whether the spinner is actually
        // visible on screen.
        View spinner = page.findViewById(R.id.uslv_loading_iv);
        assertEquals("zybBridgeCallback(\"1\",{\"result\":1})", callFromPage("pinyin_showLoading", "{}", "1"));
        assertTrue(spinner.isShown());
        assertEquals("zybBridgeCallback(\"2\",{\"result\":1})", callFromPage("pinyin_hideLoading", "{}", "2"));
        assertFalse(spinner.isShown());
    }

    @Test
    public void orientationTurnsTheScreenAndRefusesValuesOutOfRange() throws Exception {
        // Orientation 0 is accepted with state "0" and requests landscape; 15 is refused with
        // state "1" and leaves the landscape request in place.
        assertEquals("zybBridgeCallback(\"3\",{\"state\":\"0\"})",
                callFromPage("screenOrientationAction", "{\"orientation\":0}", "3"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals("zybBridgeCallback(\"4\",{\"state\":\"1\"})",
                callFromPage("screenOrientationAction", "{\"orientation\":15}", "4"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void cocosHandsThePageDataToUnity() throws Exception {
        // Drains earlier Unity messages, so the next sent() holds only what core_cocos forwards.
        UnityStart.sent();
        // The params object is forwarded unchanged after the CoreCallUnity prefix.
        assertEquals("zybBridgeCallback(\"5\",{\"result\":1})", callFromPage("core_cocos", "{\"go\":\"home\"}", "5"));
        assertEquals(Collections.singletonList("CoreCallUnity {\"go\":\"home\"}"), UnityStart.sent());
    }

    @Test
    public void oneKeyLoginRefusalReachesThePage() throws Exception {
        UnityStart.sent();
        // Both login actions answer with the manager's refusal message; JSONObject.quote builds
        // the escaped JSON string exactly as the page receives it.
        assertEquals("zybBridgeCallback(\"6\",{\"status\":0,\"errMsg\":" + JSONObject.quote(OneKeyLoginManager.MSG_REFUSED) + "})",
                callFromPage("checkFastLogin", "{}", "6"));
        assertEquals("zybBridgeCallback(\"7\",{\"phone\":\"\",\"zybuss\":\"\",\"isNewUser\":0,\"errMsg\":"
                + JSONObject.quote(OneKeyLoginManager.MSG_REFUSED) + "})", callFromPage("callFastLogin", "{}", "7"));
        // no session: Unity hears of no login
        assertEquals(Collections.emptyList(), UnityStart.sent());
    }

    @Test
    public void fePayEndsUnpaidAndTheCashierResultReachesThePage() throws Exception {
        // The first payment must end with errorCode 2 without any outside reply; awaitAnswer polls
        // because the answer comes from pool-thread work.
        callFromPage("core_fePay", "{\"payInfo\":\"alipay order\",\"payChannel\":1,\"paySource\":0}", "8");
        awaitAnswer("zybBridgeCallback(\"8\",{\"errorCode\":2,\"msg\":\"取消支付\"})");
        // a cashier that answers through the web screen's activity result
        callFromPage("core_fePay", "{\"payInfo\":\"jd order\",\"payChannel\":15}", "9");
        // The cashier's reply arrives as an activity result on the web screen, with request code
        // 7, result code 1024 and a cancel status in jdpay_Result; the page then hears errorCode
        // 2.
        shadowOf(page).callOnActivityResult(7, 1024, new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_CANCEL\"}"));
        awaitAnswer("zybBridgeCallback(\"9\",{\"errorCode\":2,\"msg\":\"取消支付\"})");
    }

    @Test
    public void shareWebReachesTheRefusingQQAndThePageHearsTheOutcome() throws Exception {
        // External storage is reported as mounted before sharing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With directChannel 0 and typeArr [0], the answer comes back at once with isSuccess false
        // and shareType 0.
        assertEquals("zybBridgeCallback(\"10\",{\"isSuccess\":false,\"shareType\":0})", callFromPage("core_shareWeb",
                "{\"shareTitle\":\"t\",\"shareContent\":\"c\",\"shareUrl\":\"https://p.test/u\",\"shareImg\":\"\",\"directChannel\":0,\"typeArr\":[0]}", "10"));
    }

    /** The share sheet's channel grid, after checking that it shows the channels. */
    private GridView shareSheet(int channels) {
        // Idling lets the dialog appear before its grid is read; the adapter count must equal the
        // number of channels requested.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.baidu.homework.share.R.id.share_list01);
        assertEquals(channels, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void providerShareShowsTheSheetAndThePageHearsTheRefusedQQ() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // PLATFORM_LIST [0,2,5] asks for three channels; tapping position 0 picks the first one,
        // and the page later hears result 0 with shareType 0.
        callFromPage("core_share", "{\"title\":\"t\",\"subTitle\":\"s\",\"url\":\"https://p.test/u\",\"imageUrl\":\"\",\"PLATFORM_LIST\":[0,2,5]}", "11");
        shareSheet(3).performItemClick(null, 0, 0);
        awaitAnswer("zybBridgeCallback(\"11\",{\"result\":0,\"shareType\":0})");
    }

    @Test
    public void shareButtonAppearsAndItsTapOpensTheShareSheet() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View button = page.getRightButtonView();
        // The button is hidden until the action runs and shown after it; its tap opens a sheet
        // with the two channels from channelList.
        assertFalse(button.isShown());
        callFromPage("core_showShareButton", "{\"shareTitle\":\"t\",\"shareUrl\":\"https://p.test/u\",\"shareImage\":\"\",\"channelList\":[0,2]}", "12");
        assertTrue(button.isShown());
        button.performClick();
        shareSheet(2);
    }

    @Test
    public void aFileInputForPdfsGetsTheDocumentRowWhichOpensTheDocumentPicker() {
        // A file input that accepts only application/pdf offers just the document row; its value
        // callback is ignored here.
        Dialog sheet = ZybWebFileChooserTest.fileInput(page.getHybridWebView(), value -> { }, "application/pdf");
        assertEquals("document", ZybWebFileChooserTest.rows(sheet));
        sheet.findViewById(R.id.web_select_document).performClick();
        // the storage notice before the picker: allow
        ShadowDialog.getLatestDialog().findViewById(R.id.iknow_alert_dialog_button2).performClick();
        // After the notice is allowed, the screen starts ACTION_OPEN_DOCUMENT limited to the
        // input's mime type.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertArrayEquals(new String[]{"application/pdf"}, open.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    @Config(shadows = GalaxyDownloaderTest.ShadowMedia.class)
    public void anImageSavedToTheGalleryMakesTheCameraFolder() throws Exception {
        // Storage permissions are granted and the media shadow is active before saving; the Camera
        // folder must not exist beforehand.
        shadowOf(UnityStart.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertFalse(camera.exists());
        // A three-byte data url is enough to go through decoding and writing. Callback id "8" is
        // reused because each test has its own page.
        String image = "data:image/png;base64," + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        String answer = callFromPage("core_downloader", "{\"url\":\"" + image + "\"}", "8");
        String saved = "zybBridgeCallback(\"8\",{\"status\":1})";
        // the image is written on a pool thread, then saved on the main thread
        for (int i = 0; i < 500 && !saved.equals(answer); i++) {
            Thread.sleep(10);
            // Each pass idles the main looper so the main-thread save can run, then rereads the
            // last answer; 500 passes of 10 ms cap the wait at about five seconds.
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf((android.webkit.WebView) page.getHybridWebView()).getLastEvaluatedJavascript();
        }
        assertEquals(saved, answer);
        // Exactly one file ends up in the newly made DCIM/Camera folder.
        assertEquals(1, camera.listFiles().length);
    }
}
