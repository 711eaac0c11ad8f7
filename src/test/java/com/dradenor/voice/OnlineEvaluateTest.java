/*
 * Tests the online evaluation engine over a WebSocket to LocalEvaluateServer. setUp starts the app
 * and server, makes the server the default evaluate URL, installs the fake microphone and
 * initialises EvaluateManager; tearDown destroys the engine, clears the microphone, resets the URL
 * to "" and closes the server. start() builds the request and waits for ready plus some microphone
 * reads, then each test calls stop, cancel, destroy, pause or resume and checks the server's log
 * and the callback strings collected in events and finals.
 */
package com.dradenor.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.voice.api.IVoiceEngine;
import com.dradenor.voice.audio_source.recorder.Mp3FileRecorder;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.audio_source.recorder.Pcm2Mp3Recorder;
import com.dradenor.voice.server.LocalEvaluateServer;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.RecorderFactory;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Jobs J1-J5 of the evaluation engine as the voice manager configures it: start, stop, cancel,
 * release, pause and resume, against the local evaluation server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineEvaluateTest {

    private Application app;
    private LocalEvaluateServer server;
    private VoiceTestSupport.Mic mic;
    /**
     * Copy-on-write lists because callbacks arrive on engine threads while the test thread reads
     * them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Hypotheses> finals = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so tearDown destroys the engine even when a test fails.
     */
    private IVoiceEngine engine;

    @Before
    public void setUp() throws Exception {
        app = VoiceTestSupport.startApp();
        server = new LocalEvaluateServer();
        // A static default, so tearDown must reset it or later tests would use a closed server.
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = server.getEvaluateUrl();
        mic = new VoiceTestSupport.Mic().install();
        GlobalConfig global = new GlobalConfig(app);
        global.cuid = "test-cuid";
        EvaluateManager.getInstance().init(global);
    }

    @After
    public void tearDown() throws Exception {
        if (engine != null) {
            engine.destroy();
        }
        ShadowAudioRecord.clearSource();
        RequestConfig.ZybRequestConfig.defaultEvaluateUrl = "";
        server.close();
    }

    /** The request as the voice manager builds it for Unity's startVoiceTest. */
    private IVoiceEngine start(String text) throws Exception {
        // Waits for two microphone reads by default.
        return start(text, 2);
    }

    /**
     * reads sets how many microphone reads must happen before returning; 0 waits only for ready.
     */
    private IVoiceEngine start(String text, int reads) throws Exception {
        EvaluateRequestConfig cfg = new EvaluateRequestConfig(app);
        cfg.setFrom("z-bangbangpinyin");
        cfg.setOperationType(0);
        cfg.setEvaluateRecord(true);
        cfg.setRefText(text);
        cfg.setScoreType(6);
        cfg.isChinese = true;
        cfg.runZybEvaluator = true;
        cfg.zybRequestConfig.setUid("1");
        cfg.zybRequestConfig.setCuid("test-cuid");
        cfg.zybRequestConfig.setAkString("");
        cfg.zybRequestConfig.setRealScore(1);
        cfg.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
        cfg.zybRequestConfig.setUseWebSocket(true);
        cfg.setRealTimeMode(true);
        cfg.setRecordCompleteUpload(false);
        cfg.evaluateCallback = new ModelAndNativeTest.RecordingCallback(events) {
            @Override
            public void onResult(EvaluateResponse response) {
                events.add(response.result.isFinal ? "final" : "partial");
                if (response.result.isFinal) {
                    // Keeps the first hypothesis of each final result for the score and audio-URL
                    // checks.
                    finals.add(response.result.hypotheses.get(0).hypotheses);
                }
            }
        };
        engine = EvaluateManager.getInstance().createEvaluateEngine(cfg);
        assertNotNull(engine);
        engine.start();
        // Waits at most 5 s for both ready and the required reads.
        assertTrue(VoiceTestSupport.await(() -> events.contains("ready") && mic.reads.get() >= reads, 5000));
        return engine;
    }

    @Test
    public void startStreamsMp3AndStopDeliversTheServersResult() throws Exception {
        start("ni3 hao3");
        engine.stop();
        assertTrue(VoiceTestSupport.await(() -> events.contains("final"), 8000));

        List<String> received = server.events();
        // The first message is the params JSON carrying the reference text; the assertion prints
        // it on failure.
        assertTrue(received.get(0), received.get(0).startsWith("params:") && received.get(0).contains("\"ref-text\":\"ni3 hao3\""));
        // The audio frames are the messages between the params message and EOS.
        List<String> audio = received.subList(1, received.indexOf("EOS"));
        assertFalse(audio.isEmpty());
        // Every frame is binary, and the first ends in ":FFF3".
        assertTrue(audio.toString(), audio.get(0).endsWith(":FFF3") && audio.stream().allMatch(e -> e.startsWith("binary:")));

        Hypotheses result = finals.get(0);
        // The local server scores the result 100.
        assertEquals(100, (int) result.getScore());
        // The recording is saved to the recorder's temporary file and must exceed 1024 bytes.
        File record = new File(DirectoryManager.getDirectory(RecorderFactory.DEF_RECORD_DIR), RecorderFactory.TMP_RECORD_FILE_NAME);
        assertTrue(record.length() > 1024);
        // Downloads the result's online_audio_url and compares it with the local recording, so the
        // server must hold exactly the bytes that were sent.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(result.getOnline_audio_url()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(record.toPath()), served.body().bytes());
        }
        // After the final result the engine is no longer started.
        assertFalse(engine.isStarted());
    }

    @Test
    public void cancelSendsNoEndAndReportsNothing() throws Exception {
        start("ni3 hao3");
        engine.cancel();
        // First waits for the socket to close; the await with an always-false condition then just
        // waits out 1.5 s, so a late EOS or callback would be seen.
        assertTrue(VoiceTestSupport.await(() -> server.events().contains("closed"), 5000));
        VoiceTestSupport.await(() -> false, 1500);
        assertFalse(server.events().contains("EOS"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.equals("final") || e.startsWith("error")));
    }

    @Test
    public void destroyClosesTheSocketAndLaterCallsDoNothing() throws Exception {
        start("ni3 hao3");
        engine.destroy();
        assertTrue(VoiceTestSupport.await(() -> server.events().contains("closed"), 5000));
        // Calls after destroy must send nothing and report nothing.
        engine.pause();
        engine.stop();
        VoiceTestSupport.await(() -> false, 1000);
        assertFalse(server.events().contains("EOS"));
        assertFalse(events.contains("final"));
    }

    @Test
    public void pauseStopsReadsAndResumeRestartsThem() throws Exception {
        start("ni3 hao3");
        engine.pause();
        // 800 ms let any read already running finish, then another second must add no reads.
        VoiceTestSupport.await(() -> false, 800);
        int paused = mic.reads.get();
        VoiceTestSupport.await(() -> false, 1000);
        assertEquals(paused, mic.reads.get());
        engine.resume();
        // Resuming must raise the read count within 3 s.
        assertTrue(VoiceTestSupport.await(() -> mic.reads.get() > paused, 3000));
        engine.pause();
        engine.stop();
        assertTrue("a stop while paused ends the recording", VoiceTestSupport.await(() -> events.contains("final"), 8000));
    }

    @Test
    public void serverErrorEndsTheEvaluationWithItsStatus() throws Exception {
        try (MockWebServer errorServer = new MockWebServer()) {
            // This server answers the first text message with status 3 and closes the socket.
            errorServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    webSocket.send("{\"status\":3}");
                    webSocket.close(1000, "");
                }
            }));
            errorServer.start();
            // Replacing "http:" with "ws:" gives the WebSocket scheme the engine's URL uses.
            RequestConfig.ZybRequestConfig.defaultEvaluateUrl = errorServer.url("/gop/cn/ws/speech").toString().replace("http:", "ws:");
            // Zero reads, since the error can end the evaluation before the microphone is read.
            start("ni3 hao3", 0);
            // RecordingCallback records the server's status as the error code, so status 3 shows
            // as "error:3".
            assertTrue(VoiceTestSupport.await(() -> events.contains("error:3"), 5000));
            assertFalse(events.contains("final"));
        }
    }

    @Test
    public void fileSourceDeliversTheWholeFileAndARecorderWithOnlyItsFileRecords() throws Exception {
        File source = new File(app.getCacheDir(), "short.mp3");
        // 100 zero bytes, less than one buffer, so a single short read must still be delivered.
        Files.write(source.toPath(), new byte[100]);
        AtomicInteger delivered = new AtomicInteger();
        Mp3FileRecorder reader = new Mp3FileRecorder(new RequestConfig(app), source);
        // A dynamic proxy implements the listener: only onRecording is counted, adding the length
        // of its byte-array second argument, and every other method returns null.
        reader.setOnRecordStatusListener((OnRecordStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnRecordStatusListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRecording")) {
                        delivered.addAndGet(((byte[]) args[1]).length);
                    }
                    return null;
                }));
        reader.start();
        assertTrue("a file shorter than one buffer still reaches the listener",
                VoiceTestSupport.await(() -> !reader.isRecording() && delivered.get() == 100, 3000));

        File record = new File(app.getCacheDir(), "plain.mp3");
        // Built with only an output file, it must still record from the microphone.
        Pcm2Mp3Recorder recorder = new Pcm2Mp3Recorder(record);
        recorder.start();
        assertTrue(VoiceTestSupport.await(() -> mic.reads.get() >= 2, 3000));
        recorder.stop();
        // The file has data once stop has run.
        assertTrue(VoiceTestSupport.await(() -> record.length() > 0, 3000));
    }
}
