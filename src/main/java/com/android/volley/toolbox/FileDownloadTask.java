/*
 * Downloads a URL into a file with OkHttp through the shared download() of
 * BaseFileDownloadRequest: start() runs download() on the client's dispatcher threads, and open()
 * makes a blocking call, with a Range header when a tmp file is resumed. The call sits in a
 * volatile field so that cancel() on the main thread can stop it.
 */
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.BaseExecutorDelivery;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp engine of the file downloader: a GET on the client's dispatcher, resuming the tmp
 * file with a Range header; callbacks on the main thread.
 */
public class FileDownloadTask extends BaseFileDownloadRequest {
    private final OkHttpClient mClient;
    private volatile Call mCall;

    public FileDownloadTask(FileDownloader.DownloadController controller, OkHttpClient client) {
        super(controller.mStoreFilePath, controller.mUrl, new BaseExecutorDelivery(new Handler(Looper.getMainLooper())));
        mClient = client;
    }

    @Override
    public void start() {
        mClient.dispatcher().executorService().execute(this::download);
    }

    @Override
    public void cancel() {
        super.cancel();
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected Source open(long offset) throws IOException {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        // The call is stored before the canceled check, so a cancel() that comes before this store
        // is caught here and one that comes after finds the call in mCall; either way execute()
        // fails and the error is dropped because the request is already finished.
        Call call = mClient.newCall(builder.build());
        mCall = call;
        if (isCanceled()) {
            call.cancel();
        }
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("error response code:" + response.code());
        }
        return new Source(response.body().byteStream(), response.body().contentLength(), response.code() == HttpURLConnection.HTTP_PARTIAL);
    }
}
