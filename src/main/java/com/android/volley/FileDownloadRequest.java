/*
 * Downloads a URL into a file for the shared download logic of BaseFileDownloadRequest: start()
 * hands download() to a pool of worker threads, download() calls open() with the tmp file's
 * length, and the returned Source says whether its bytes continue that file. The HTTP connection
 * is kept in a volatile field so that cancel(), on the delivery thread, can disconnect it while
 * the worker is blocked reading.
 */
package com.android.volley;

import com.android.volley.toolbox.BaseFileDownloadRequest;
import com.android.volley.toolbox.SchemeResponse;
import com.baidu.homework.net.FileSchemeUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloader's default engine: an HTTP(S) GET through HttpURLConnection, or a local read for
 * file: and content: URLs, on a worker thread; callbacks go through the delivery.
 */
public class FileDownloadRequest extends BaseFileDownloadRequest {
    /**
     * A cached pool gives each started download an idle or new thread; the threads are daemons, so
     * they never keep the process alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FileDownloadRequest");
        t.setDaemon(true);
        return t;
    });
    private volatile HttpURLConnection mConnection;

    public FileDownloadRequest(String storeFilePath, String url, BaseExecutorDelivery delivery) {
        super(storeFilePath, url, delivery);
    }

    public static String getTmpFileName(String storeFilePath) {
        return storeFilePath + ".tmp";
    }

    @Override
    public void start() {
        WORKERS.execute(this::download);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Read once into a local because the worker may still be replacing the field;
        // disconnecting breaks the worker's blocked read, and the error it then reports is dropped
        // because super.cancel() has already marked the request finished.
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    protected Source open(long offset) throws IOException {
        if (mUrl.startsWith("file:") || mUrl.startsWith("content:")) {
            SchemeResponse response = FileSchemeUtil.readNewFileScheme(mUrl, null);
            return new Source(response.getContent(), response.getContentLength(), false);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        mConnection = connection;
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        if (offset > 0) {
            // Asks only for the bytes not yet in the tmp file: with 1000 bytes written the header
            // is "bytes=1000-".
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("error response code:" + code);
        }
        // 206 means the server honoured the range, so bytes are appended; a plain 200 sends the
        // whole body and the tmp file is rewritten from the start.
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        long length = connection.getContentLengthLong();
        return new Source(connection.getInputStream(), length, append);
    }

    /**
     * The downloader's callbacks. A class, so that callers override only what they need; the
     * default onError(String) hands on to onError(VolleyError).
     */
    public static class FileDownloadListener {
        public void onResponse(File response) {
        }

        public void onProgress(long dlProgress, long totalProgress) {
        }

        public void onCancel() {
        }

        public void onError(String msg) {
            onError(new VolleyError(msg));
        }

        public void onError(VolleyError error) {
        }
    }
}
