/*
 * Drives an UploadTask over a WebSocket against a test server and checks what reaches its result
 * callback. startTask builds the request config, records every callback as a short string in the
 * shared events list, and waits for ready and then open before returning. Each test then feeds or
 * ends the upload and polls that list through VoiceTestSupport.await, which also runs the main
 * looper.
 */
package com.dradenor.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.dradenor.voice.server.LocalEvaluateServer;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.IUploadResultCallBack;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.upload.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The upload task under the evaluation: heartbeats stay inside it, a silent server ends in 107. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    /**
     * Callbacks may append while a test streams over the list; the copy-on-write list gives each
     * stream a stable snapshot.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private UploadTask task;

    @Before
    public void setUp() {
        VoiceTestSupport.startApp();
    }

    @After
    public void tearDown() {
        // Null when a test failed before startTask built the task; otherwise the task is destroyed
        // so no connection outlives the test.
        if (task != null) {
            task.destroyVoice();
        }
    }

    private UploadTask startTask(String url) throws Exception {
        RequestConfig config = new RequestConfig(null);
        config.setFrom("z-bangbangpinyin");
        config.setRefText("ni3 hao3");
        config.setScoreType(6);
        // Selects the WebSocket path and points it at the given server URL.
        config.zybRequestConfig.setUseWebSocket(true);
        config.zybRequestConfig.setEvaluateUrl(url);
        task = new UploadTask(config);
        task.setDataCallback(new IUploadResultCallBack() {
            public void onReceiveData(UploadResultData msg) { events.add("data:" + msg.rawMsg); }
            public void onEnd(int code, String msg) { events.add("end:" + code); }
            public void onError(int code, String msg) { events.add("error:" + code); }
            public void onReady(int code, String msg) { events.add("ready"); }
            public void onConnecting() { }
            public void onOpen() { events.add("open"); }
            public void onClosing(int code, String msg) { }
            public void onClosed(int code, String msg) { }
            public void onSendData() { }
        });
        task.start();
        assertTrue(VoiceTestSupport.await(() -> events.contains("ready"), 3000));
        // The connect message goes out only after onReady was seen, and the task is returned only
        // once onOpen has fired, so callers can send data at once.
        task.sendConnectMsg();
        assertTrue(VoiceTestSupport.await(() -> events.contains("open"), 3000));
        return task;
    }

    @Test
    public void heartbeatsAreNotHandedOnAsResults() throws Exception {
        try (LocalEvaluateServer server = new LocalEvaluateServer()) {
            startTask(server.getEvaluateUrl());
            // Posts one three-byte chunk straight onto the task's handler as a data message, with
            // no recorder involved.
            Message msg = task.getHandler().obtainMessage(UploadTask.MSG_DATA);
            msg.obj = new byte[]{1, 2, 3};
            task.getHandler().sendMessage(msg);
            // Leaves the connection idle for 2.3 s of wall time before ending, so server traffic
            // such as heartbeats can arrive; none of it may surface as a data event.
            Thread.sleep(2300);
            task.sendEndMsg();
            assertTrue(VoiceTestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("end:")), 3000));
            assertFalse(events.stream().anyMatch(e -> e.contains("HEARTBEAT")));
            // Exactly two results are expected, one of them marked final.
            assertEquals(2, events.stream().filter(e -> e.startsWith("data:")).count());
            assertTrue(events.stream().anyMatch(e -> e.contains("\"final\":true")));
        }
    }

    @Test
    public void serverThatNeverBeatsAfterTheEndIsReportedAs107() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The upgrade is accepted but the listener is empty, so the server never sends
            // anything after the end message.
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() { }));
            server.start();
            // MockWebServer hands out an http URL; swapping the scheme gives the ws URL the client
            // dials.
            startTask(server.url("/gop/cn/ws/speech").toString().replace("http:", "ws:"));
            task.sendEndMsg();
            assertTrue(VoiceTestSupport.await(() -> events.contains("error:107"), 8000));
        }
    }
}
