/*
 * Calls the bridge the way Unity does, by method name with a JSON string, after UnityStart.start
 * has brought up the Unity activity for each test. Messages the app sends back to Unity are read
 * with sent(), each as a message name, a space and a JSON payload. app() gives the application,
 * whose shadow records the activities that were started. callNativeReturn answers with a string
 * such as "true", "1" or the empty string. callNative's effects show up in UserManager, in the
 * started intents or in the Unity root layout.
 */
package com.syronix.bridge;

import static com.syronix.player.UnityStart.app;
import static com.syronix.player.UnityStart.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.player.PinyinUnityActivity;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.user.UserBean;
import com.syronix.xiaolushizi.user.UserManager;
import com.tencent.tendinsv.OneKeyLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Unity's calls into the app (callNative, callNativeReturn, the statics) once the start is done. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private PinyinUnityActivity unity;

    @Before
    public void start() {
        // The started activity is kept so the pay web view test can look inside its root layout.
        unity = UnityStart.start();
    }

    @Test
    public void aRefusedOneKeyLoginReachesUnityAsFailures() {
        // With one-key login refused, pre-login and fast login must each send a failure message,
        // in call order; only the pre-login message carries the refused code.
        UnityBridge.callNative("preLogin", "{}");
        UnityBridge.callNative("fastLogin", "{}");
        assertEquals(Arrays.asList(
                "PreLoginFail {\"errDesc\":\"Init失败\",\"errCode\":\"" + OneKeyLoginManager.CODE_REFUSED + "\"}",
                "LoginFastFail {\"errDesc\":\"认证失败，请稍后重试！\"}"), sent());
    }

    @Test
    public void callActionOpenWindowOpensTheWebScreen() {
        // The page address carries a query string, which must reach the url extra unchanged.
        UnityBridge.callNative("callAction",
                "{\"action\":\"core_openWindow\",\"params\":{\"pageUrl\":\"http://127.0.0.1:8080/p.html?a=1\"}}");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/p.html?a=1", page.getStringExtra("url"));
    }

    @Test
    public void zybussSyncStoresTheUserAndNeedsAUid() {
        // Without a uid the session is not stored, so it stays the empty string.
        UnityBridge.callNative("synchronizeZYBUSS", "{\"zybuss\":\"U0\"}");
        assertEquals("", UserManager.getInstance().getZybUss());
        UnityBridge.callNative("synchronizeZYBUSS", "{\"zybuss\":\"U1\",\"uid\":\"42\"}");
        assertEquals("42", UserManager.getInstance().getUserID());
        assertEquals("U1", UserManager.getInstance().getZybUss());
    }

    @Test
    public void aFastLoginTellsUnityAndSyncsTheSession() {
        // Arguments are the session, cuid, phone number and new-user flag, in the same order they
        // appear in the message sent.
        UnityBridge.handleFastLoginFinish("U1", "c", "", 1);
        assertEquals(Collections.singletonList(
                "LoginFastSuc {\"zybuss\":\"U1\",\"cuid\":\"c\",\"phoneNum\":\"\",\"isNewUser\":1}"), sent());
        assertEquals("U1", UserManager.getInstance().getZybUss());
    }

    @Test
    public void hookLoginSavesTheUserAndHookLogoutClearsIt() {
        // isFresh arrives as the number 1 and must read back as true; isGuest arrives as the
        // boolean false.
        UnityBridge.callNative("hookLogin",
                "{\"uid\":\"42\",\"uname\":\"n\",\"isFresh\":1,\"isGuest\":false,\"zybuss\":\"U1\"}");
        UserBean user = UserManager.getInstance().getUser();
        assertEquals("42", user.getUid());
        assertEquals("n", user.getUserName());
        assertTrue(user.isFresh());
        assertFalse(user.isGuest());
        assertEquals("U1", user.getZybUss());
        UnityBridge.callNative("hookLogout", "{}");
        assertFalse(UserManager.getInstance().isLogin());
        // After logout the user id must read "-1".
        assertEquals("-1", UserManager.getInstance().getUserID());
    }

    @Test
    public void weChatMiniProgramAndInstallChecksFollowWhatIsInstalled() {
        // Before any package is installed, both the check and the mini program call must report
        // not installed.
        assertEquals("false", UnityBridge.callNativeReturn("wxIsInstalled", "{}"));
        UnityBridge.callNative("openMiniProgram", "{\"programId\":\"gh_1\",\"path\":\"p\"}");
        assertEquals(Collections.singletonList("OnWxInstalled {\"installed\":false}"), sent());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package under that name is enough for the check to answer "true".
        shadowOf(app().getPackageManager()).installPackage(wx);
        assertEquals("true", UnityBridge.callNativeReturn("wxIsInstalled", "{}"));
        UnityBridge.callNative("openMiniProgram", "{\"programId\":\"gh_1\",\"path\":\"p\"}");
        assertEquals(Collections.singletonList("OnWxInstalled {\"installed\":true}"), sent());

        assertEquals("false", UnityBridge.callNativeReturn("alipayIsInstalled", "{}"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Main");
        // The second check is made true by registering an activity that handles the view action
        // for that scheme in the default category.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        assertEquals("true", UnityBridge.callNativeReturn("alipayIsInstalled", "{}"));

        // Notification permission must read "1" while notifications are enabled and "0" once the
        // shadow turns them off; an unknown method name must return the empty string.
        assertEquals("1", UnityBridge.callNativeReturn("isPushPermission", "{}"));
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertEquals("0", UnityBridge.callNativeReturn("isPushPermission", "{}"));
        assertEquals("", UnityBridge.callNativeReturn("noSuchMethod", "{}"));
    }

    @Test
    public void thePayWebViewShowsOverUnityAndGoes() {
        ViewGroup root = unity.getRootLayout();
        UnityBridge.callNative("showWebView", "{\"params\":{\"pageUrl\":\"https://h/pay\"}}");
        // The looper is idled so that work posted to the main thread is done before each look.
        shadowOf(Looper.getMainLooper()).idle();
        View web = payWebView(root);
        assertNotNull(web);
        float d = unity.getResources().getDisplayMetrics().density;
        // The width is 300 dp in pixels, cut to an int; at density 2.0 that would be 600.
        assertEquals((int) (300 * d), web.getLayoutParams().width);
        UnityBridge.callNative("dismissWebView", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(payWebView(root));
    }

    /** The pay web view among the Unity player's children (its controller may add its own views too). */
    private static View payWebView(ViewGroup root) {
        // Only direct children are searched; the first WebView found is returned, or null when
        // there is none.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof android.webkit.WebView) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void storeLinksOpenTheMarket() {
        UnityBridge.callNative("startDownLoadApp", "{\"packName\":\"com.x\",\"url\":\"https://h\"}");
        Intent shop = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(Uri.parse("market://details?id=com.x"), shop.getData());
        UnityBridge.callNative("openMarket", "{\"apkUrl\":\"https://h/a.apk\"}");
        // openMarket opens the store page for the app's own package, not the apk address it was
        // given.
        assertEquals(Uri.parse("market://details?id=com.quavibex.PaopaoPinyin"),
                shadowOf(app()).getNextStartedActivity().getData());
        UnityBridge.openAssignShop("com.xiaomi.market", "com.x");
        // openAssignShop aims the intent at the given store package, and getChannelShopName maps a
        // channel name to its store package.
        assertEquals("com.xiaomi.market", shadowOf(app()).getNextStartedActivity().getPackage());
        assertEquals("com.oppo.market", UnityBridge.getChannelShopName("oppo"));
    }
}
