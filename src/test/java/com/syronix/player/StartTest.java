/*
 * Exercises the app's start through the UnityStart helpers. launcher builds the manifest's
 * launcher after resetting per-process statics, and consent sends calls on the consent page's
 * channel. unity builds PinyinUnityActivity and runs Unity's init callback, while sent drains the
 * messages queued for Unity. Tests cover what the consent gate does on each answer (preference
 * written, Unity screen started, browser chooser, exit), the splash video and its overlay, and
 * start links that reach Unity either at once or on Unity's pushMessage call. sent() clears the
 * queue on every call, so each assertion sees only the messages since the previous one.
 */
package com.syronix.player;

import static com.syronix.player.UnityStart.app;
import static com.syronix.player.UnityStart.consent;
import static com.syronix.player.UnityStart.exitStatus;
import static com.syronix.player.UnityStart.launcher;
import static com.syronix.player.UnityStart.sent;
import static com.syronix.player.UnityStart.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.syronix.bridge.UnityBridge;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.syronix.xiaolushizi.TrackerSdk;
import com.syronix.xiaolushizi.push.PushClickHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start: the consent gate, the Unity screen with its splash, Unity's init call and the start links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingOnTheConsentPageOpensTheUnityScreenWhoseInitReachesUnity() {
        // With no consent stored, the gate stays open.
        PerpUnityActivity gate = launcher(null).get();
        assertFalse(gate.isFinishing());
        // Agreeing stores ACCESS_PERMISSION in preferences named after the gate class, finishes
        // the gate and starts the Unity screen.
        consent("agree", null);
        assertTrue(app().getSharedPreferences(PerpUnityActivity.class.getName(), Context.MODE_PRIVATE)
                .getBoolean("ACCESS_PERMISSION", false));
        assertTrue(gate.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PinyinUnityActivity.class.getName(), next.getComponent().getClassName());

        // unity() builds the screen and then calls invokeFromUnit, which queues the init messages
        // checked below.
        PinyinUnityActivity unity = unity(next);
        ViewGroup root = unity.getRootLayout();
        // The root holds the splash video at index 0 and the SplashView overlay at index 1.
        VideoView video = (VideoView) root.getChildAt(0);
        assertEquals("android.resource://com.quavibex.PaopaoPinyin/raw/video", shadowOf(video).getVideoPath());
        assertEquals(911, video.getLayoutParams().width);
        assertEquals(546, video.getLayoutParams().height);
        assertTrue(root.getChildAt(1) instanceof SplashView);
        List<String> sent = sent();
        // InitSuccessSdkAnd must be the first message and GetDeviceInfoBack the last; the
        // pre-login failure carrying CODE_REFUSED may come anywhere in between.
        assertEquals("InitSuccessSdkAnd ", sent.get(0));
        assertTrue(sent.toString(), sent.contains("PreLoginFail {\"errDesc\":\"速验SDK初始化失败\",\"errCode\":\""
                + OneKeyLoginManager.CODE_REFUSED + "\"}"));
        assertTrue(sent.get(sent.size() - 1).startsWith("GetDeviceInfoBack {"));
    }

    @Test
    public void givenConsentTheGateForwardsAPushToTheUnityScreen() {
        // Storing consent with commit before launching makes the gate finish at once without
        // showing the consent page.
        app().getSharedPreferences(PerpUnityActivity.class.getName(), Context.MODE_PRIVATE).edit()
                .putBoolean("ACCESS_PERMISSION", true).commit();
        Bundle extras = new Bundle();
        // The push payload goes in the "extra" extra, and the gate forwards its url to the Unity
        // screen under PushClickHelper.NOTIFY_URL_KEY.
        extras.putString("extra", "{\"type\":1,\"mid\":\"m\",\"url\":\"x://com.quavibex.PaopaoPinyin/launch\"}");
        assertTrue(launcher(new Intent().putExtras(extras)).get().isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PinyinUnityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x://com.quavibex.PaopaoPinyin/launch", next.getStringExtra(PushClickHelper.NOTIFY_URL_KEY));
    }

    @Test
    public void thePrivacyLinksOpenInAChosenBrowser() {
        launcher(null);
        consent("open_url", Collections.singletonMap("msg", "EPrivateUrl.p"));
        // With no activity able to handle an https VIEW intent, open_url starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Registers one browser-like activity with a DEFAULT https VIEW filter so that the link
        // resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        // Now the link opens through a chooser wrapping the VIEW intent, and the "msg" key
        // EPrivateUrl.p resolves to the URL checked below.
        consent("open_url", Collections.singletonMap("msg", "EPrivateUrl.p"));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("https://docs.example/p/1002?groupId=0&enforceWK=1"), view.getData());
    }

    @Test
    public void cancelBackTwiceAndUnitysExitCallEndTheApp() {
        launcher(null);
        // cancel on the consent page exits the process with status 0; exitStatus catches the exit
        // through a SecurityManager instead of ending the test JVM.
        assertEquals(Integer.valueOf(0), exitStatus(() -> consent("cancel", null)));

        PinyinUnityActivity unity = UnityStart.start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press returns true and shows a toast without exiting. The second exits
        // with 0, as does Unity's UnityCallAndExit call.
        assertNull(exitStatus(() -> assertTrue(unity.onKeyDown(KeyEvent.KEYCODE_BACK, back))));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), exitStatus(() -> unity.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals(Integer.valueOf(0), exitStatus(() -> UnityBridge.callNative("UnityCallAndExit", "{}")));
    }

    @Test
    public void theSplashVideoTellsUnityItEndedAndGoes() {
        PinyinUnityActivity unity = UnityStart.start();
        ViewGroup root = unity.getRootLayout();
        VideoView video = (VideoView) root.getChildAt(0);
        // Completion with a null player is enough: SplashVideoFinish with an empty JSON object is
        // sent at once.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(Collections.singletonList("SplashVideoFinish {}"), sent());
        // The splash views are removed only after a delay, and two seconds of looper time is
        // enough to empty the root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void theSplashPlaysTheAppsVideo() throws Exception {
        VideoView video = (VideoView) UnityStart.start().getRootLayout().getChildAt(0);
        // the platform player opens the path through the content resolver: the app's raw MP4
        byte[] head = new byte[8];
        assertEquals(8, app().getContentResolver().openInputStream(Uri.parse(shadowOf(video).getVideoPath())).read(head));
        // In an ISO base media file, the first box's type sits at offset 4, after its 4-byte size.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        // Preparing starts playback but sends nothing to Unity.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertEquals(Collections.emptyList(), sent());
    }

    @Test
    public void theSplashOverlayGoesAtTheVideosFirstFrame() {
        PinyinUnityActivity unity = UnityStart.start();
        ViewGroup root = unity.getRootLayout();
        VideoView video = (VideoView) root.getChildAt(0);
        MediaPlayer player = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // The first rendered frame removes the SplashView overlay, leaving the video alone at
        // index 0.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(1, root.getChildCount());
        assertSame(video, root.getChildAt(0));
    }

    @Test
    public void aStartLinkOpensAWindowAtOnceOrWaitsForUnitysPushMessageCall() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("paopaopinyin://com.quavibex.PaopaoPinyin/launchwindow?window=shop&orifrom=ad"));
        launcher(null);
        consent("agree", null);
        // Once consent is given, a launchwindow link reaches Unity right away as CoreCallUnity
        // with its window. The orifrom value is left out of that message and goes to the tracker's
        // global params instead.
        unity(link);
        assertTrue(sent().contains("CoreCallUnity {\"action\":\"launchwindow\",\"window\":\"shop\"}"));
        assertEquals("ad", TrackerSdk.customGlobalParams.get("orifrom"));

        // A shareactivity link is held back until Unity calls pushMessage; only the first call
        // sends pushFission, and the second sends nothing.
        unity(new Intent(Intent.ACTION_VIEW, Uri.parse("paopaopinyin://com.quavibex.PaopaoPinyin/shareactivity")));
        assertFalse(sent().toString().contains("pushFission"));
        UnityBridge.callNative("pushMessage", "{}");
        UnityBridge.callNative("pushMessage", "{}");
        assertEquals(Collections.singletonList("pushFission {\"isFromStartLinkUrl\":true}"), sent());

        // Any other path becomes customLink on pushMessage, with its path plus each query pair.
        // Pairs split at the first '=' only, so a=b=c gives "a":"b=c"; the bare sent() first
        // drains the messages this start queued.
        unity(new Intent(Intent.ACTION_VIEW, Uri.parse("paopaopinyin://com.quavibex.PaopaoPinyin/lesson?id=3&a=b=c")));
        sent();
        UnityBridge.callNative("pushMessage", "{}");
        assertEquals(Arrays.asList("customLink {\"path\":\"lesson\",\"id\":\"3\",\"a\":\"b=c\"}"), sent());
    }
}
