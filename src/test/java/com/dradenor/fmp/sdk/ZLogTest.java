/*
 * Checks ZLog output through Robolectric's ShadowLog, and the track upload against an okhttp
 * MockWebServer that answers 200 and then 500. ZLogTrackManager is initialized with a Config and
 * the server url, each ZLogTrack is committed and pushed by uploadAtOnce, and takeRequest reads
 * what arrived. After the rejected upload, the test polls the appDot cache directory until a file
 * appears.
 */
package com.dradenor.fmp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs: ZLog lines reach logcat with their caller; the fmp track uploads and keeps a failed batch. */
@RunWith(RobolectricTestRunner.class)
public class ZLogTest {
    @Test
    public void zlogLineNamesItsCaller() {
        ZLog.e("T", "m");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ZLog-ERROR");
        // Takes the last ZLog-ERROR entry, the one just written.
        String msg = items.get(items.size() - 1).msg;
        // The message must hold the caller's file position and end with the method name, tag and
        // text in the form "#method] T   m ".
        assertTrue(msg, msg.contains("][(ZLogTest.java:"));
        assertTrue(msg, msg.endsWith("#zlogLineNamesItsCaller] T   m "));
    }

    @Test
    public void trackUploadsToTheServerAndKeepsARejectedBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order: the first upload gets 200, the second 500.
            server.enqueue(new MockResponse().setResponseCode(200));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            ZLogTrackManager.INSTANCE.init(new Config(app, "u1", "c1", "ak", "3.24.0", ""), server.url("/").toString());

            ZLogTrack.create().setName("page_load").setStep("page_main").commit();
            ZLogTrackManager.INSTANCE.uploadAtOnce();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/frontend/log/batch?authKey=ak&logType=appDot", request.getPath());
            String body = request.getBody().readUtf8();
            // A track committed without an error code is expected to be sent with errorCode -1,
            // alongside the cuid from the Config.
            assertTrue(body, body.contains("\"name\":\"page_load\"") && body.contains("\"step\":\"page_main\"")
                    && body.contains("\"errorCode\":-1") && body.contains("\"cuid\":\"c1\""));

            ZLogTrack.create().setName("page_fail").commit();
            ZLogTrackManager.INSTANCE.uploadAtOnce();
            // The request is taken only to wait until the failing upload has been sent.
            server.takeRequest(5, TimeUnit.SECONDS);
            File dir = new File(app.getCacheDir(), "appDot");
            // Polls up to 100 times at 50 ms, about 5 seconds, for the rejected batch to reach
            // disk.
            for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) {
                Thread.sleep(50);
            }
            // Exactly one file is expected in appDot after the 500 answer.
            assertEquals(1, dir.list().length);
        }
    }
}
