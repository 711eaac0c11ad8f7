/*
 * Starts downloads through the system DownloadManager, records each task through DownloadDao,
 * writes base64 data to files and sets up a notification channel. The enqueueDownload overloads
 * fill in defaults and end in the seven-argument form. That form checks that the destination stays
 * inside the chosen public directory, enqueues the request, and saves a DownloadRecord keyed by
 * the returned task id. It then removes records older than the cutoff. Any exception shows a toast
 * and returns -1.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.URLUtil;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.quavibex.PaopaoPinyin.hybrid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
    private static boolean isInit = false;
    static Map<String, WeakReference<Object>> weakRefs = new HashMap();
    private static int counter = 0;
    public static String savePath = "";
    /**
     * Keyed by URL or another tag; removeTask clears the entry for a record's URL before that
     * record is stored.
     */
    private static final java.util.Map<String, Long> TIMESTAMPS = new java.util.HashMap();

    /**
     * A null filename also gives a null notification title, because the next overload reuses the
     * filename as the title before the name is guessed.
     */
    public static long enqueueDownload(Context context, int type, String callback, String fileUrl, String dirType) {
        return enqueueDownload(context, type, null, callback, fileUrl, dirType);
    }

    public static long enqueueDownload(Context context, int type, String filename, String callback, String fileUrl, String dirType) {
        return enqueueDownload(context, type, filename, filename, callback, fileUrl, dirType);
    }

    public static long enqueueDownload(Context context, int type, String filename, String notify, String callback, String fileUrl, String dirType) {
        try {
            if (filename == null) {
                // With null content disposition and MIME type, the name is derived from the URL
                // alone.
                filename = URLUtil.guessFileName(fileUrl, null, null);
            }
            // Rejects names such as "../x.apk" that resolve outside dirType. The exception is
            // caught below and turns into the error toast and -1.
            if (!isInsidePublicDir(dirType, filename)) {
                throw new IllegalArgumentException("invalid download destination");
            }
            // "download" is the DownloadManager system service name.
            DownloadManager dm = (DownloadManager) context.getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(notify);
            request.setDestinationInExternalPublicDir(dirType, filename);
            request.allowScanningByMediaScanner();
            // The notification shows progress and stays after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            long taskId = dm.enqueue(request);
            DialogUtil.showToast("正在下载，通知栏查看进度");
            DownloadRecord downloadRecord = new DownloadRecord();
            downloadRecord.taskId = taskId;
            downloadRecord.type = type;
            downloadRecord.url = fileUrl;
            downloadRecord.extra = callback;
            downloadRecord.time = System.currentTimeMillis();
            removeTask(downloadRecord);
            // The insert result is not checked, so the task id is returned even if the record was
            // not saved.
            DownloadDao.insertRecord(downloadRecord);
            // drop records older than seven days
            DownloadDao.deleteRecords("time<?", new Object[] {Long.valueOf(System.currentTimeMillis() - 604800000L)});
            return taskId;
        } catch (Exception e) {
            DialogUtil.showToast(context.getString(R.string.common_download_error));
            return -1;
        }
    }

    /**
     * Resolves the storage root, the directory and the target with getCanonicalFile, which
     * collapses ".." and follows symbolic links. It then compares path prefixes with a trailing
     * separator, so a sibling such as root/Download2 does not count as inside root/Download. The
     * directory may be the root itself, but the target must lie strictly below the directory. An
     * IOException from resolving propagates to enqueueDownload.
     */
    private static boolean isInsidePublicDir(String dirType, String filename) throws IOException {
        File root = Environment.getExternalStorageDirectory().getCanonicalFile();
        File dir = new File(root, dirType).getCanonicalFile();
        File target = new File(dir, filename).getCanonicalFile();
        String rootPath = root.getPath();
        String dirPath = dir.getPath();
        boolean dirInside = dirPath.equals(rootPath) || dirPath.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator);
        boolean targetInside = target.getPath().startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        return dirInside && targetInside;
    }

    /**
     * Overwrites destPath with the decoded bytes, then asks the media scanner to index the file.
     * Any failure in decoding, writing or broadcasting reaches onError with the exception message,
     * which may be null.
     */
    public static void saveBase64ToFile(String source, String destPath, DownloadCallback callback) {
        File file = new File(destPath);
        try {
            // For data URLs of the form "...;base64,XXXX", only the text after the first comma is
            // decoded. A source that contains "base64" but no comma ends in onError.
            byte[] data = Base64.decode(source.contains("base64") ? source.split(",")[1] : source, Base64.DEFAULT);
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(data);
                output.flush();
            } finally {
                // Closing in finally releases the file even when write throws; that exception
                // still reaches the catch below.
                output.close();
            }
            InitApplication.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            callback.onResponse(file);
        } catch (Exception e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null record is ignored.
     */
    public static void removeTask(DownloadRecord record) {
        if (record != null) {
            removeTimestamp(record.url);
        }
    }

    public static void removeTimestamp(String tag) {
        TIMESTAMPS.remove(tag);
    }

    /**
     * Does nothing below Android O, where channels do not exist. IMPORTANCE_LOW shows the
     * notification without sound.
     */
    public static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VISIBILITY_SECRET below hides the notification on the lock screen.
            NotificationChannel channel = new NotificationChannel("zyb_download_subscribe", "zyb_download_subscribe_name", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) InitApplication.getApplication().getSystemService("notification");
            channel.enableLights(true);
            channel.setBypassDnd(true);
            channel.canBypassDnd();
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Receives the outcome of saveBase64ToFile: the written file on success, or the exception
     * message on failure.
     */
    public interface DownloadCallback {
        void onError(String message);

        void onResponse(File file);
    }
}
