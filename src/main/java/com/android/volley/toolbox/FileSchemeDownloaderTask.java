package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.BaseExecutorDelivery;
import com.baidu.homework.net.FileSchemeUtil;
import com.syronix.threadpool.ConcurrentTaskExecutor;

import java.io.IOException;

/**
 * The local engine of the file downloader for file: and content: URLs: reads them through
 * FileSchemeUtil on the given pool; callbacks on the main thread.
 */
public class FileSchemeDownloaderTask extends BaseFileDownloadRequest {
    private final ConcurrentTaskExecutor mExecutor;

    public FileSchemeDownloaderTask(FileDownloader.DownloadController controller, ConcurrentTaskExecutor executor) {
        super(controller.mStoreFilePath, controller.mUrl, new BaseExecutorDelivery(new Handler(Looper.getMainLooper())));
        mExecutor = executor;
    }

    @Override
    public void start() {
        mExecutor.execute(this::download);
    }

    @Override
    protected Source open(long offset) throws IOException {
        SchemeResponse response = FileSchemeUtil.readNewFileScheme(mUrl, null);
        return response == null ? null : new Source(response.getContent(), response.getContentLength(), false);
    }
}
