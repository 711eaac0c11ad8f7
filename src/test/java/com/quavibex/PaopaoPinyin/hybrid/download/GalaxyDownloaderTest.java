/*
 * Checks the two routes of GalaxyDownloader. One copies a local file into the camera folder and
 * passes it to the media store; the other hands an address to the system download manager. A
 * shadow of MediaStore.Images.Media replaces the native image insert with one that only records
 * the path it is given. Results come back through a callback, and the tests collect them into a
 * list of booleans in call order.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.ContentResolver;

import com.baidu.homework.common.net.TestHost;
import com.syronix.stub.server.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job: the web page's downloader (IDownloader) copies files to the gallery and starts system downloads. */
@RunWith(RobolectricTestRunner.class)
public class GalaxyDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's media store, which decodes the image natively: records the insert. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        /**
         * Static so the shadow's static method can reach it. It is never cleared here, so it holds
         * every path passed in since the class loaded.
         */
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            inserted.add(imagePath);
            // Returns null in place of a media URI, yet the first save is still expected to report
            // true.
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void copiesIntoTheCameraFolderAndReportsSuccessOrAMissingSource() throws Exception {
        Application app = TestHost.start();
        // Storage read and write permissions are granted up front for the copy.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] bytes = {1, 2, 3, 4};
        File source = tmp.newFile("shot.jpg");
        Files.write(source.toPath(), bytes);
        List<Boolean> results = new ArrayList<>();
        GalaxyDownloader downloader = new GalaxyDownloader();

        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // mkdirs must succeed, so the folder starts out absent and the only file found in it later
        // is the copy.
        assertTrue(camera.mkdirs()); // the device's camera folder
        downloader.saveFileToGalaxy(activity, "file://" + source.getPath(), results::add);
        File[] copies = camera.listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(bytes, Files.readAllBytes(copies[0].toPath()));
        // The media store is handed the source file's path, not the path of the copy.
        assertEquals(Arrays.asList(source.getPath()), ShadowMedia.inserted);

        // A source that was never created must report false, so the list reads [true, false] in
        // call order.
        downloader.saveFileToGalaxy(activity, "file://" + new File(tmp.getRoot(), "gone.jpg").getPath(), results::add);
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void systemDownloadEnqueuesTheUrlUnderItsFileNameAndTitle() {
        Application app = TestHost.start();
        List<Boolean> results = new ArrayList<>();
        String url = LocalServer.get().url("/files/book.pdf");
        // Passes type 2, the address, the file name and the title; the callback must report true
        // exactly once.
        new GalaxyDownloader().systemDownload(app, 2, url, "book.pdf", "Book", results::add);
        assertEquals(Arrays.asList(true), results);
        DownloadManager dm = (DownloadManager) app.getSystemService("download");
        long id;
        // The download id is not returned to the test, so it is read from the stored record found
        // by url.
        try (android.database.Cursor c = com.baidu.android.db.core.DatabaseManager.getDatabase()
                .rawQuery("SELECT taskId FROM DownloadRecord WHERE url = ?", new String[]{url})) {
            assertTrue(c.moveToFirst());
            id = c.getLong(0);
        }
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("Book", shadowOf(request).getTitle().toString());
        // The destination must end with "Download/book.pdf", which is the file name inside the
        // public downloads folder.
        assertTrue(shadowOf(request).getDestination().toString().endsWith(Environment.DIRECTORY_DOWNLOADS + "/book.pdf"));
    }
}
