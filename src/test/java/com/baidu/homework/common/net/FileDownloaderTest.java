/*
 * Drives Net.getFileDownloader() against a local HTTP server that serves one fixed 200,000-byte
 * random payload, and checks where finished files land, how repeated adds for one path merge or
 * fail, how pause, discard and resume move jobs between running and waiting, and how a partial
 * temp file is resumed with a Range request. Each test queues jobs, then polls through
 * TestHost.await, which idles the main looper between checks so callbacks posted there get to run.
 * setUp runs TestHost.start before any downloader is fetched and installs the /files/ route before
 * any add.
 */
package com.baidu.homework.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.FileDownloadRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloader;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.stub.server.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: queued file downloads (Net.getFileDownloader()), their control, and both engines. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Each test gets its own fresh root folder, so target names such as a.bin or s0 never meet
     * files left by another test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every route returns this payload; its length, 200,000, is the value the final progress
     * callback must report.
     */
    private final byte[] bytes = new byte[200_000];
    private LocalServer server;

    @Before
    public void setUp() {
        TestHost.start();
        // Seed 1 gives the same bytes on every run, so a failed byte comparison can be reproduced.
        new Random(1).nextBytes(bytes);
        server = LocalServer.get();
        // Every path under /files/ gets the same bytes whatever the file name, so a.bin, b.bin,
        // c.bin and r.bin all download identical content.
        server.route("/files/", req -> LocalServer.Response.file(req, "application/octet-stream", bytes));
    }

    /** Records what a listener hears. */
    static class Recorder extends FileDownloadRequest.FileDownloadListener {
        /**
         * Only responses, cancels and string errors go into events; progress and the VolleyError
         * are kept in their own fields, so the event-order checks stay short.
         */
        final List<String> events = new ArrayList<>();
        File file;
        long lastProgress;
        VolleyError volleyError;

        @Override public void onResponse(File response) { file = response; events.add("response"); }
        @Override public void onProgress(long dl, long total) { lastProgress = dl; }
        @Override public void onCancel() { events.add("cancel"); }
        /**
         * Records the message, then still calls super so the base listener's handling also runs.
         */
        @Override public void onError(String msg) { events.add("error:" + msg); super.onError(msg); }
        @Override public void onError(VolleyError error) { volleyError = error; }
    }

    @Test
    public void downloadLandsAtPathAndDuplicatesMergeOrFail() throws Exception {
        FileDownloader downloader = Net.getFileDownloader();
        String path = new File(tmp.getRoot(), "a.bin").getPath();
        String url = server.url("/files/a.bin");
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder other = new Recorder();
        // The first add for a path returns a controller; a second add with the same path and URL
        // returns null, yet its listener still hears "response" later, so it was attached to the
        // running job.
        assertNotNull(downloader.add(path, url, first));
        assertNull(downloader.add(path, url, second));
        // Same path with a different URL is refused at once: null is returned and the error event
        // is already recorded before any waiting.
        assertNull(downloader.add(path, server.url("/files/b.bin"), other));
        assertEquals(Arrays.asList("error:different url for same storeFilePath"), other.events);

        TestHost.await(() -> first.file != null);
        assertEquals(Arrays.asList("response"), first.events);
        assertEquals(Arrays.asList("response"), second.events);
        // Progress ends at the full 200,000 bytes, so the last progress callback covers the whole
        // body.
        assertEquals(bytes.length, first.lastProgress);
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        // Data is written to the getTmpFileName(path) file first; after success that file must no
        // longer exist.
        assertFalse(new File(FileDownloader.getTmpFileName(path)).exists());
        // A finished job is dropped, so looking it up by the same path and URL returns null.
        assertNull(downloader.get(path, url));
    }

    @Test
    public void emptyPathGoesToDataDirAndBadSchemeOrServerErrorReachBothOnErrors() throws Exception {
        String url = server.url("/files/c.bin");
        Recorder recorder = new Recorder();
        // An empty path lets the downloader choose the file: the DATA directory joined with the
        // md5 of the URL, as the next assertion checks.
        Net.getFileDownloader().add("", url, recorder);
        TestHost.await(() -> recorder.file != null);
        assertEquals(new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), TextUtil.md5(url)), recorder.file);

        Recorder badScheme = new Recorder();
        // An ftp URL fails synchronously: add returns null and both error callbacks have run
        // before it returns, since nothing is awaited here.
        assertNull(Net.getFileDownloader().add("", "ftp://127.0.0.1/x", badScheme));
        assertTrue(badScheme.events.get(0).startsWith("error:") && badScheme.volleyError != null);

        Recorder missing = new Recorder();
        // No route exists for /none, so this download fails; the test waits for the first event
        // and expects an error with a VolleyError attached.
        Net.getFileDownloader().add(new File(tmp.getRoot(), "m").getPath(), server.url("/none"), missing);
        TestHost.await(() -> !missing.events.isEmpty());
        assertTrue(missing.events.get(0).startsWith("error:"));
        assertNotNull(missing.volleyError);
    }

    @Test
    public void pauseFreesASlotAndResumeCompletesFromTheTmpFile() throws Exception {
        // The latch holds every /slow/ response until released, so the first jobs stay in the
        // downloading state while the queue is inspected.
        CountDownLatch release = new CountDownLatch(1);
        server.route("/slow/", req -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return LocalServer.Response.file(req, "application/octet-stream", bytes);
        });
        FileDownloader downloader = Net.getFileDownloader();
        Recorder[] recorders = new Recorder[3];
        FileDownloader.DownloadController[] tasks = new FileDownloader.DownloadController[3];
        // Three adds: the assertions below show the first two start downloading and the third is
        // left waiting.
        for (int i = 0; i < 3; i++) {
            recorders[i] = new Recorder();
            tasks[i] = downloader.add(new File(tmp.getRoot(), "s" + i).getPath(), server.url("/slow/" + i), recorders[i]);
        }
        assertTrue(tasks[0].isDownloading());
        assertTrue(tasks[1].isDownloading());
        assertEquals(FileDownloader.DownloadController.STATUS_WAITING, tasks[2].getStatus());

        // Pausing reports onCancel to that listener and frees its slot, which the waiting third
        // task takes immediately.
        assertTrue(tasks[0].pause());
        assertEquals(FileDownloader.DownloadController.STATUS_PAUSE, tasks[0].getStatus());
        assertEquals(Arrays.asList("cancel"), recorders[0].events);
        assertTrue(tasks[2].isDownloading());

        // Discard also reports a cancel, and removes the job so get can no longer find it by path
        // and URL.
        assertTrue(tasks[1].discard());
        assertEquals(Arrays.asList("cancel"), recorders[1].events);
        assertNull(downloader.get(new File(tmp.getRoot(), "s1").getPath(), server.url("/slow/1")));

        // Resumed before the latch opens, so task 0 goes back into the queue and completes once
        // responses flow; its events then read cancel followed by response.
        assertTrue(tasks[0].resume());
        release.countDown();
        // Waits only for tasks 0 and 2; task 1 was discarded and must still have heard nothing but
        // its cancel.
        TestHost.await(() -> recorders[0].file != null && recorders[2].file != null);
        assertArrayEquals(bytes, Files.readAllBytes(recorders[0].file.toPath()));
        assertEquals(Arrays.asList("cancel", "response"), recorders[0].events);
        assertEquals(Arrays.asList("cancel"), recorders[1].events);
    }

    @Test
    public void okHttpEngineResumesARangeAndReadsFileUrls() throws Exception {
        FileDownloader.setEnableCronet(true);
        File target = new File(tmp.getRoot(), "r.bin");
        File partial = new File(FileDownloader.getTmpFileName(target.getPath()));
        // Seeds the temp file with the first 1,000 bytes, so the download should continue from
        // offset 1000 instead of starting over.
        Files.write(partial.toPath(), Arrays.copyOf(bytes, 1000));
        Recorder http = new Recorder();
        Net.getFileDownloader().add(target.getPath(), server.url("/files/r.bin"), http);
        TestHost.await(() -> http.file != null);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        // The last request carries the open range bytes=1000-, starting right after the 1,000
        // bytes on disk, and the finished file still equals the whole payload, so the tail was
        // appended to the partial.
        assertEquals("bytes=1000-", server.requests().get(server.requests().size() - 1).header("Range"));

        File copy = new File(tmp.getRoot(), "copy.bin");
        Recorder local = new Recorder();
        Net.getFileDownloader().add(copy.getPath(), "file://" + target.getPath(), local);
        TestHost.await(() -> local.file != null);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // The partial used for the range resume is gone once the download has finished.
        assertFalse(partial.exists());
    }
}
