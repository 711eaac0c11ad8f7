/*
 * Checks the download helper against Robolectric's download manager, its SQLite table of download
 * records, the file system and the notification manager. Each test starts the app through
 * TestHost, and LocalServer supplies a real address for the download. Base64 saves report through
 * a DownloadCallback, and the tests capture the result in an AtomicReference to see whether
 * onResponse or onError ran.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Base64;

import com.baidu.android.db.core.DatabaseManager;
import com.baidu.homework.common.net.TestHost;
import com.syronix.stub.server.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs: system downloads with their stored record, base64 images to files, the download channel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * A fresh temporary folder for each test holds the decoded files, so no output carries over
     * between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = TestHost.start();
    }

    @Test
    public void enqueueStoresTheRecordAndDropsWeekOldOnes() {
        DownloadRecord old = new DownloadRecord();
        old.taskId = 99;
        old.url = "http://old";
        // Eight days back is 8 × 24 × 3600 × 1000 = 691,200,000 ms before now, which is older than
        // a week.
        old.time = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        assertTrue(DownloadDao.insertRecord(old));

        String url = LocalServer.get().url("/files/f.pdf");
        // Arguments as the assertions below read them: type 1, extra "cb", the address and the
        // public folder. A non-negative id means the request reached the download manager.
        long id = DownloadHelper.enqueueDownload(app, 1, "cb", url, Environment.DIRECTORY_DOWNLOADS);
        assertTrue(id >= 0);
        DownloadManager dm = (DownloadManager) app.getSystemService("download");
        // The shadow keeps each enqueued request by its id, so the URI can be checked without any
        // network.
        assertEquals(url, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        assertEquals("正在下载，通知栏查看进度", ShadowToast.getTextOfLatestToast());

        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT taskId, url, extra, type FROM DownloadRecord", null)) {
            // A count of one means the week-old record was deleted when the new one was stored.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(id, c.getLong(0));
            assertEquals(url, c.getString(1));
            assertEquals("cb", c.getString(2));
            assertEquals(1, c.getInt(3));
        }
    }

    @Test
    public void aFileNameLeavingThePublicDirIsRefused() {
        // The overload that takes a file name is given one that climbs out of the folder, so it
        // must return -1 and toast the download error instead of enqueueing.
        long id = DownloadHelper.enqueueDownload(app, 1, "../../x", "cb", "http://127.0.0.1/f", Environment.DIRECTORY_DOWNLOADS);
        assertEquals(-1, id);
        assertEquals(app.getString(com.quavibex.PaopaoPinyin.hybrid.R.string.common_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void base64SourceIsDecodedIntoTheFileAndScanned() throws Exception {
        // A few bytes that start like a PNG; they need not form a real image, since only the bytes
        // are compared.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File dest = new File(tmp.getRoot(), "share.png");
        AtomicReference<Object> result = new AtomicReference<>();
        DownloadHelper.saveBase64ToFile("data:image/png;base64," + Base64.encodeToString(image, Base64.NO_WRAP), dest.getPath(),
                new DownloadHelper.DownloadCallback() {
                    @Override public void onError(String message) { result.set(message); }
                    @Override public void onResponse(File file) { result.set(file); }
                });
        // onResponse must receive a file equal to the destination path asked for.
        assertEquals(dest, result.get());
        assertArrayEquals(image, Files.readAllBytes(dest.toPath()));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The most recent broadcast must carry the media scanner's scan-file action.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        DownloadHelper.DownloadCallback failing = new DownloadHelper.DownloadCallback() {
            @Override public void onError(String message) { result.set("error"); }
            @Override public void onResponse(File file) { result.set(file); }
        };
        // A bare base64 string aimed at a file whose parent folder does not exist must end in
        // onError.
        DownloadHelper.saveBase64ToFile(Base64.encodeToString(image, Base64.NO_WRAP), new File(tmp.getRoot(), "no/dir.png").getPath(), failing);
        assertEquals("error", result.get());
        // a data url without its comma
        result.set(null);
        // result is cleared first, because the case above left "error" in it and would let this
        // check pass by itself.
        DownloadHelper.saveBase64ToFile("data:image/png;base64", dest.getPath(), failing);
        assertEquals("error", result.get());
    }

    @Test
    public void downloadChannelIsQuiet() {
        DownloadHelper.createNotificationChannel();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationChannel channel = nm.getNotificationChannel("zyb_download_subscribe");
        // The channel has low importance, and -1 is the platform's VISIBILITY_SECRET, which keeps
        // these notifications off the lock screen.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(-1, channel.getLockscreenVisibility());
    }
}
