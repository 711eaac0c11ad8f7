/*
 * Decodes a Base64 string, which may be a data URI with a header before a comma, writes the bytes
 * to a file and asks the media scanner to index it. downLoadBaseToFile does the decoding and
 * writing on a shared background executor. It wraps the caller's listener, so success and failure
 * are both delivered on the UI thread.
 */
package com.syronix.page.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.IoUtils;
import com.syronix.export.HybridCommon;
import com.syronix.threadpool.TaskExecutors;
import com.dradenor.tp.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadUtil {

    public interface Base64DownloadListener {
        void onResponse(File file);
        void onError(String errMsg);
    }

    public static void downLoadBaseToFile(final String base64String, final String fileFullPath, @NonNull final Base64DownloadListener listener) {
        // The wrapper listener lets downLoadBaseToFileImpl call back directly from the worker
        // thread while the caller's listener still runs on the UI thread.
        TaskExecutors.getNormalScheduledExecutorService().execute(() -> downLoadBaseToFileImpl(base64String, fileFullPath, new Base64DownloadListener() {
            @Override
            public void onResponse(File file) {
                ThreadUtils.runOnUiThread(() -> listener.onResponse(file));
            }

            @Override
            public void onError(String errMsg) {
                ThreadUtils.runOnUiThread(() -> listener.onError(errMsg));
            }
        }));
    }

    private static void downLoadBaseToFileImpl(final String base64String, final String fileFullPath, @NonNull final Base64DownloadListener listener) {
        byte[] fileBase64Bytes ;
        try {
            // Any string containing "base64" is treated as a data URI, and only the part after the
            // first comma is decoded, e.g. "data:image/png;base64,iVBO..." decodes "iVBO...". If
            // there is no comma, indexing [1] throws and the error goes to onError.
            if (base64String.contains("base64")){
                fileBase64Bytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);
            }else {
                fileBase64Bytes = Base64.decode(base64String, Base64.DEFAULT);
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
            return;
        }
        File file = new File(fileFullPath);
        FileOutputStream out = null;
        try {
            // An existing file at this path is overwritten; a missing parent directory throws and
            // is reported through onError.
            out = new FileOutputStream(file);
            out.write(fileBase64Bytes);
            out.flush();
            // The stream is closed before the scan broadcast, so the scanner sees the complete
            // file.
            out.close();

            //让系统扫描文件，使其出现在相册中
            Intent sendBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            HybridCommon.getApplication().sendBroadcast(sendBroadcast);

            // onResponse comes only after the broadcast is sent; an exception from sendBroadcast
            // goes to onError instead.
            listener.onResponse(file);
        } catch (Exception e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } finally {
            // This covers the case where write or flush threw before the explicit close.
            IoUtils.closeQuietly(out);
        }
    }

}
