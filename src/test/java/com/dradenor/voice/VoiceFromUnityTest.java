/*
 * Runs voice tests the way Unity would, through UnityBridge.callNative, with a fake microphone and
 * a local evaluation server whose URL is set as the static default. Results are read back from the
 * messages UnityPlayer recorded: a score arrives on one target and an error on another.
 */
package com.dradenor.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.voice.server.LocalEvaluateServer;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.syronix.bridge.UnityBridge;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.voice.VoiceEvaluateManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.Semaphore;

/** Unity's voice test through the bridge: start, stop, and the score or error sent back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFromUnityTest {
    /**
     * Shared with tearDown, which closes whichever server the test created last.
     */
    private LocalEvaluateServer server;

    @After
    public void tearDown() throws Exception {
        // Undoes the global state a test set: the voice engine, the microphone source and the
        // static default URL.
        UnityBridge.callNative("releaseVoiceEngine", "{}");
        ShadowAudioRecord.clearSource();
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = "";
        server.close();
    }

    @Test
    public void aVoiceTestStartedAndStoppedByUnityReportsItsScoreToUnity() throws Exception {
        UnityStart.start();
        server = new LocalEvaluateServer();
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = server.getEvaluateUrl();
        VoiceTestSupport.Mic mic = new VoiceTestSupport.Mic().install();

        UnityBridge.callNative("startVoiceTest", "{\"py\":\"ni3 hao3\",\"uid\":\"7\"}");
        // At least three microphone reads means audio has flowed before the stop.
        assertTrue(VoiceTestSupport.await(() -> mic.reads.get() >= 3, 5000));
        UnityBridge.callNative("stopVoiceTest", "{}");
        assertTrue(VoiceTestSupport.await(() -> result("DuCommonControl") != null, 8000));
        JSONObject result = new JSONObject(result("DuCommonControl"));
        assertEquals(1, result.getInt("result"));
        assertEquals(100, result.getInt("score"));
        // The first event the server logged carries the py text as ref-text.
        assertTrue(server.events().get(0).contains("\"ref-text\":\"ni3 hao3\""));
    }

    @Test
    public void aVoiceTestWhoseServiceIsClosedEndsWithAnErrorToUnityAndTheNextOneScores() throws Exception {
        UnityStart.start();
        server = new LocalEvaluateServer();
        // Closed at once, so the URL names a port nothing listens on and the connect fails.
        server.close();
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = server.getEvaluateUrl();
        VoiceTestSupport.Mic mic = new VoiceTestSupport.Mic().install();
        mic.gate = new Semaphore(0); // no audio reaches the upload before the connect fails

        UnityBridge.callNative("startVoiceTest", "{\"py\":\"ni3 hao3\",\"uid\":\"7\"}");
        assertTrue(VoiceTestSupport.await(() -> result("GameCenter") != null, 8000));
        // A failed start reports result 0 with error 106 to GameCenter, not to DuCommonControl,
        // and leaves the manager's status at 0.
        assertEquals("{\"result\":0,\"error\":106}", result("GameCenter"));
        assertEquals(0, VoiceEvaluateManager.getInstance(UnityStart.app()).getStatus());

        // A fresh server and an ungated microphone: the same manager must score normally after the
        // failure.
        server = new LocalEvaluateServer();
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = server.getEvaluateUrl();
        mic.gate = null;
        UnityBridge.callNative("startVoiceTest", "{\"py\":\"ni3 hao3\",\"uid\":\"7\"}");
        assertTrue(VoiceTestSupport.await(() -> mic.reads.get() >= 3, 5000));
        UnityBridge.callNative("stopVoiceTest", "{}");
        assertTrue(VoiceTestSupport.await(() -> result("DuCommonControl") != null, 8000));
        assertEquals(100, new JSONObject(result("DuCommonControl")).getInt("score"));
    }

    /**
     * Returns the payload of the first VoiceTestResult message sent to target, or null; messages
     * are never cleared here, so the earliest match wins.
     */
    private static String result(String target) {
        for (String[] m : UnityPlayer.getSentMessages()) {
            if (m[0].equals(target) && m[1].equals("VoiceTestResult")) {
                return m[2];
            }
        }
        return null;
    }
}
