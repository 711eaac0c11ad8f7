/*
 * Each test runs the full start first, then drives a facade the way Unity does, through
 * UnityBridge.callNative, or the way the push SDK does, through its configured handler. The
 * results are read back from the messages queued for Unity, collected by sent(), or from the next
 * activity the application started. Because start() drains the queue at its end, sent() afterwards
 * returns only what the test itself caused.
 */
package com.syronix.xiaolushizi;

import static com.syronix.player.UnityStart.app;
import static com.syronix.player.UnityStart.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.dradenor.nlog.statistics.NlogLines;
import com.homework.lib_techain_push.d;
import com.syronix.bridge.UnityBridge;
import com.syronix.player.UnityStart;
import com.syronix.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK facades that the start sets up, as Unity and the push SDK reach them. */
@RunWith(RobolectricTestRunner.class)
public class SdkFromUnityTest {

    @Test
    public void aClickedPushReachesUnityOnce() {
        UnityStart.start();
        Bundle click = new Bundle();
        click.putInt("event_type", 5);
        click.putString("extra", "{\"url\":\"zyb://x/lesson?id=3\"}");
        // The click bundle goes to the handler first; nothing is expected to reach Unity until
        // Unity asks below.
        d.config().handler.dealWith(click, app());
        UnityBridge.callNative("pushMessage", "{}");
        assertEquals(Collections.singletonList(
                "CoreCallUnity {\"extra\":{\"url\":\"zyb:\\/\\/x\\/lesson?id=3\"},\"id\":\"3\",\"action\":\"lesson\"}"), sent());
    }

    @Test
    public void unityLearnsWhetherNotificationsAreAllowed() {
        UnityStart.start();
        // Notifications are enabled by default, so the first answer expected is result 1; after
        // they are disabled the second is result 0.
        UnityBridge.callNative("checkNotificationPermission", "{}");
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        UnityBridge.callNative("checkNotificationPermission", "{}");
        assertEquals(List.of("notificationPermissionResult {\"result\":1}",
                "notificationPermissionResult {\"result\":0}"), sent());
    }

    @Test
    public void anUpdatePackageIsDownloadedThenInstalled() throws Exception {
        UnityStart.start();
        // The download writes to external storage, so it has to be marked as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[10000];
        // Every path under /update/ serves the same 10000-byte file, enough for at least one
        // progress report before success.
        LocalServer.get().route("/update/", r -> LocalServer.Response.file(r, "application/octet-stream", apk));
        UnityBridge.callNative("updatePackage", "{\"apkUrl\":\"" + LocalServer.get().url("/update/app.apk") + "\"}");
        List<String> got = new ArrayList<>();
        // Polls for up to five seconds: each pass moves the main looper on by 50 ms so posted
        // callbacks run, gathers what reached Unity, then sleeps so the download thread can
        // progress.
        long end = System.currentTimeMillis() + 5000;
        while (!got.contains("DownloadAPKSucCallback ") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            got.addAll(sent());
            Thread.sleep(20);
        }
        // The success message has empty JSON, so it is the name followed by a single space.
        assertTrue(got.toString(), got.get(0).startsWith("DownloadAPKProgressCallback {\"progress\":"));
        assertTrue(got.toString(), got.contains("DownloadAPKSucCallback "));
        // After success the application is expected to start an install of the downloaded file.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/app.apk"));
    }

    @Test
    public void unitysGotoSettingOpensTheAppsSettingsPage() {
        UnityStart.start();
        PermissionSdk.gotoSetting();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    /**
     * Runs the start twice in one process; the second round must log the advertising id event
     * again but no LAUNCH_FIRST.
     */
    @Test
    public void theFirstStartSendsLaunchFirstAndEachStartTheAdvertisingIdEvent() throws Exception {
        UnityStart.start();
        NlogLines.await("USER_FIRST_STARTAPP_IDFA");
        assertTrue(NlogLines.has("LAUNCH_FIRST"));
        // Drops the first start's log lines, so the second round's checks cannot be met by the
        // first round's output.
        ShadowLog.clear();
        UnityStart.start();
        NlogLines.await("USER_FIRST_STARTAPP_IDFA");
        assertFalse(NlogLines.has("LAUNCH_FIRST"));
    }
}
