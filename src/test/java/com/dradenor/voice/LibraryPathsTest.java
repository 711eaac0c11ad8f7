/*
 * Drives three code paths directly: an evaluation engine fed PCM by the test instead of a
 * recorder, SpeechService reading the fake microphone through a Recognizer built on a one-line
 * model file, and the MediaRecorder that AudioRecorderUtil sets up. Each test starts from the app
 * that VoiceTestSupport.startApp prepares, and tearDown clears the audio source that Mic.install
 * may set, so a later test does not read this one's microphone.
 */
package com.dradenor.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;

import com.baidu.homework.voice.api.IVoiceEngine;
import com.dradenor.voice.server.LocalEvaluateServer;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;
import com.syronix.nativeso.Model;
import com.syronix.nativeso.RecognitionListener;
import com.syronix.nativeso.Recognizer;
import com.syronix.nativeso.SpeechService;
import com.syronix.xiaolushizi.util.AudioRecorderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The paths the app itself doesn't reach: stream data (J8), SpeechService (J9), AudioRecorderUtil (J10). */
@RunWith(RobolectricTestRunner.class)
public class LibraryPathsTest {

    private Application app;

    @Before
    public void setUp() {
        app = VoiceTestSupport.startApp();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void streamDataFedToTheEngineIsEncodedAndEvaluated() throws Exception {
        // try-with-resources closes the local server even when an assertion fails.
        try (LocalEvaluateServer server = new LocalEvaluateServer()) {
            List<String> events = new ArrayList<>();
            EvaluateRequestConfig cfg = new EvaluateRequestConfig(app);
            cfg.setFrom("z-bangbangpinyin");
            cfg.setEvaluateRecord(true);
            cfg.setRefText("ni3 hao3");
            cfg.setScoreType(6);
            cfg.isChinese = true;
            cfg.runZybEvaluator = true;
            cfg.setRealTimeMode(true);
            // With STREAM_DATA the engine takes audio from feed() rather than recording it.
            cfg.recordConfig.sourceTpe = Constant.SourceTypeEnum.STREAM_DATA;
            cfg.zybRequestConfig.setUseWebSocket(true);
            cfg.zybRequestConfig.setEvaluateUrl(server.getEvaluateUrl());
            cfg.evaluateCallback = new ModelAndNativeTest.RecordingCallback(events) {
                @Override
                public void onResult(com.dradenor.voice.v1.evaluate.news.EvaluateResponse response) {
                    events.add(response.result.isFinal ? "final" : "partial");
                }
            };
            IVoiceEngine engine = EvaluateManager.getInstance().createEvaluateEngine(cfg);
            engine.start();
            // Audio is fed only after the engine reports ready, waiting at most 5 s.
            assertTrue(VoiceTestSupport.await(() -> events.contains("ready"), 5000));
            // Each chunk holds 8000 samples, half a second at 16000 Hz, so three chunks give 1.5 s
            // of a 440 Hz tone at amplitude 8000.
            short[] pcm = new short[8000];
            for (int chunk = 0; chunk < 3; chunk++) {
                for (int i = 0; i < pcm.length; i++) {
                    // The index continues across chunks (chunk * 8000 + i), so the tone has no
                    // break: chunk 1, sample 0 is index 8000, time 0.5 s.
                    pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (chunk * pcm.length + i) / 16000.0));
                }
                byte[] bytes = VoiceUtils.short2Bytes(pcm);
                engine.feed(0, bytes, bytes.length);
            }
            // Stop ends the stream, and the final result may take up to 8 s.
            engine.stop();
            assertTrue(VoiceTestSupport.await(() -> events.contains("final"), 8000));
            List<String> received = server.events();
            // The server logs what it received: first the params message, then binary frames, one
            // ending in ":FFF3", and EOS after stop.
            assertTrue(received.get(0).startsWith("params:"));
            assertTrue(received.stream().anyMatch(e -> e.startsWith("binary:") && e.endsWith(":FFF3")));
            assertTrue(received.contains("EOS"));
            engine.destroy();
        }
    }

    @Test
    public void speechServiceHandsPartialAndFinalResultsToItsListener() throws Exception {
        new VoiceTestSupport.Mic().install();
        File ini = new File(app.getFilesDir(), "zh_cn_model_offline.ini");
        // A single "model=gop_zh" line is the whole model file the Model reads here.
        Files.write(ini.toPath(), "model=gop_zh\n".getBytes("UTF-8"));
        // The grammar is a JSON array with one phrase, at a 16000 Hz sample rate.
        Recognizer recognizer = new Recognizer(new Model(ini.getPath(), 5), "[\"你好\"]", 16000f);
        SpeechService service = new SpeechService(recognizer, 16000f);
        List<String> heard = new CopyOnWriteArrayList<>();
        service.addListener(new RecognitionListener() {
            public void onPartialResult(String hypothesis) { heard.add("partial:" + hypothesis); }
            public void onResult(String hypothesis) { heard.add("result:" + hypothesis); }
            public void onTimeout() { heard.add("timeout"); }
            public void onError(Exception exception) { heard.add("error"); }
        });
        // true means listening started on the installed microphone.
        assertTrue(service.startListening());
        assertTrue(VoiceTestSupport.await(() -> heard.stream().anyMatch(h -> h.startsWith("result:")), 5000));
        service.stop();
        // A partial hypothesis comes before any final result.
        assertTrue(heard.get(0).startsWith("partial:"));
        // The final text splits the phrase with a space, as "你 好".
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("result:") && h.contains("你 好")));
    }

    @Test
    public void audioRecorderUtilRecordsAmrFromTheMicrophone() throws Exception {
        File out = new File(app.getFilesDir(), "note.3gp");
        AudioRecorderUtil.startRecording(out.getPath());
        // The recorder is a private static field, read by reflection so its shadow can show how it
        // was configured.
        MediaRecorder recorder = org.robolectric.util.ReflectionHelpers.getStaticField(AudioRecorderUtil.class, "recorder");
        assertNotNull(recorder);
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadow.getAudioEncoder());
        assertEquals(out.getPath(), shadow.getOutputPath());
        AudioRecorderUtil.stopRecording();
        // stopRecording clears the field back to null.
        assertFalse(org.robolectric.util.ReflectionHelpers.getStaticField(AudioRecorderUtil.class, "recorder") != null);
    }
}
