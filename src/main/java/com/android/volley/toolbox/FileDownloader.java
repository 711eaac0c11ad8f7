/*
 * Queues file downloads that are added on the main thread and runs at most a fixed number of them
 * at once. add() checks the URL, fills in a default path, merges or rejects entries with the same
 * store path, appends a DownloadController and calls schedule(). schedule() deploys waiting
 * controllers in queue order until the parallel limit is reached. Each deployed controller builds
 * a request through buildRequest(), chosen by a stored preference, and passes its callbacks on to
 * every registered listener. Finishing, failing, canceling or discarding a task calls remove(),
 * which frees its slot and schedules again; pausing keeps the task queued for resume().
 */
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.BaseExecutorDelivery;
import com.android.volley.FileDownloadRequest;
import com.android.volley.RequestQueue;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.base.NetConfig;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.nlog.api.INlogService;
import com.syronix.threadpool.ConcurrentTaskExecutor;
import com.syronix.threadpool.TaskExecutors;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.lib.LibPreference;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.router.ServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class FileDownloader {
    private static final int VOLLEY_PROTECT_THREAD_COUNT = 2;
    /**
     * All queued controllers in insertion order, including running and paused ones; it is the lock
     * for schedule(), remove(), get() and clearAll(), and its order decides which waiting task
     * starts next.
     */
    private final LinkedList<DownloadController> mTaskQueue;
    private final BaseExecutorDelivery mExecutorDelivery;
    private final int mParallelTaskCount;
    final RequestQueue mRequestQueue;
    private OkHttpClient mClient;
    /**
     * Static, so one pool is shared by every FileDownloader instance; it is created lazily in
     * getThreadPool().
     */
    private static ConcurrentTaskExecutor mExecutor;
    /**
     * Resolved once per instance and may be null, which is why onError checks it before logging.
     */
    private INlogService nlogService = ServiceFactory.getService(INlogService.class);

    /**
     * 创建下载器
     *
     * @param queue               Volley RequestQueue
     * @param parallelTaskCount   同时最多下载任务的数量，最多允许同时下载parallelTaskCount个任务，其它文件会在队列排队等待后面执行，
     *                            必须小于Net.getThreadPoolSize()
     */
    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        // The limit must stay below the pool size. With a pool size of 4, a limit of 3 passes and
        // a limit of 4 throws.
        if (parallelTaskCount >= Net.getThreadPoolSize()) {
            throw new IllegalArgumentException("parallelTaskCount[" + parallelTaskCount +
                    "] must less than threadPoolSize[" + Net.getThreadPoolSize() + "] of the RequestQueue.");
        }
        mTaskQueue = new LinkedList<>();
        mParallelTaskCount = parallelTaskCount;
        mRequestQueue = queue;
        mExecutorDelivery = new BaseExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * 创建下载器，并行线程数=Math.max(Net.getThreadPoolSize() - VOLLEY_PROTECT_THREAD_COUNT, 2)
     *
     * @param queue Volley RequestQueue
     */
    public FileDownloader(RequestQueue queue) {
        // With a pool size of 6 this gives 4. With a pool size of 3, 3 - 2 = 1 is raised to 2,
        // which still passes the check. With a pool size of 2 the result is also 2, so the other
        // constructor throws.
        this(queue, Math.max(Net.getThreadPoolSize() - VOLLEY_PROTECT_THREAD_COUNT, 2));
    }

    /**
     * Built lazily on first use and then reused by every network task. Synchronized so that two
     * callers cannot build two clients. The SSL factory and proxy are read only at that first
     * build.
     */
    private synchronized OkHttpClient getClient() {
        if (mClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getInstance().createClientBuilder();
            if (NetConfig.getSSLSocketFactory() != null) {
                builder.sslSocketFactory(NetConfig.getSSLSocketFactory());
            }
            if (NetConfig.getProxy() != null) {
                builder.proxy(NetConfig.getProxy());
            }
            mClient = builder
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return mClient;
    }

    /**
     * Lazily created with this class's name and a count of 4. Only file: and content: tasks use
     * it, through buildRequest(DownloadController).
     */
    public static synchronized ConcurrentTaskExecutor getThreadPool() {
        if (mExecutor == null) {
            mExecutor = TaskExecutors.createConcurrent(FileDownloader.class.getName(), 4);
        }
        return mExecutor;
    }

    private String handleEmptyPath(String storeFilePath, String url) {
        // 如果没有保存的路径，则默认存放在DIR.DATA目录，文件名为URL的md5值
        if (TextUtils.isEmpty(storeFilePath)) {
            // The same URL always maps to the same default path, so adding it twice without a path
            // ends up in checkSamePath() as a duplicate.
            String fileName = TextUtil.md5(url);
            storeFilePath = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), fileName).getAbsolutePath();
        }
        return storeFilePath;
    }

    /**
     * 获取当前下载的临时文件名<br/>
     * @param storeFilePath 最终的文件名
     * @return 当前下载的临时文件名
     */
    public static String getTmpFileName(String storeFilePath) {
        return FileDownloadRequest.getTmpFileName(storeFilePath);
    }

    /**
     * 添加下载任务，自动开始下载，在UI线程调用<br/>
     *
     * @param storeFilePath 文件存储路径，为空时使用默认路径。
     *                      在getTmpFileName(String fileName)方法可以获取该临时文件。
     *                      注意，不能重复下载同名的文件。
     * @param url           下载地址
     * @param listener      回调
     * @return 添加后的任务信息，外部可以用于控制该任务<br>如果地址无效或相同存储路径已在队列中，则返回null
     */
    public DownloadController add(String storeFilePath, String url, FileDownloadRequest.FileDownloadListener listener) {
        // The URL is checked before the thread check, so in QA or debug builds a bad URL throws
        // even when add() is called off the main thread.
        if (!isUrlValid(url, listener)) {
            return null;
        }
        throwIfNotOnMainThread();
        storeFilePath = handleEmptyPath(storeFilePath, url);
        // 检查是否在下载队列
        if (checkSamePath(storeFilePath, url, listener)) {
            return null;
        }

        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        synchronized (mTaskQueue) {
            mTaskQueue.add(controller);
        }
        // The new task starts at once only if a parallel slot is free; otherwise it waits in the
        // queue until remove() or pause() calls schedule() again.
        this.schedule();
        return controller;
    }

    // URL异常检测
    private boolean isUrlValid(String url, FileDownloadRequest.FileDownloadListener listener) {
        // Only the prefix is checked. Any string starting with "http", "file:" or "content:"
        // passes.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http")
                || url.startsWith("https") || url.startsWith("file:") || url.startsWith("content:"))) {
            return true;
        }
        // 上报异常
        if (InitApplication.isQaOrDebug()) {
            // In QA or debug builds the listener is never called; the exception reaches the caller
            // instead.
            throw new IllegalStateException("Expected URL scheme 'http' or 'https' but no colon was found");
        } else {
            ExceptionReporter.report(new IllegalStateException("illegal url:" + url));
            if (listener != null) {
                listener.onError("Expected URL scheme 'http' or 'https' but no colon was found");
            }
            return false;
        }
    }

    // 检查相同的文件存储路径
    private boolean checkSamePath(String storeFilePath, String url, FileDownloadRequest.FileDownloadListener listener) {
        // Matches on store path only. The URL decides whether the listener is merged into the task
        // or rejected with an error.
        for (DownloadController item : mTaskQueue) {
            // 判断是否已经添加进队列
            if (item.mStoreFilePath.equals(storeFilePath)) {
                // 添加回调
                if (item.mUrl.equals(url)) {
                    // setDownloadListener() ignores null and listeners already registered, so
                    // calling add() again with the same listener does not double its callbacks.
                    item.setDownloadListener(listener);
                } else {
                    if (listener != null) {
                        listener.onError("different url for same storeFilePath");
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 增加同storeFilePath时，如果url不同将回调错误，
     * 这时需要获取相应的DownloadController，
     * 将其discard即可再次添加download
     *
     * @param storeFilePath 存储路径
     * @param url           下载地址
     * @return 队列中对应的任务，没有则返回null
     */
    public DownloadController get(String storeFilePath, String url) {
        // Both path and URL must match, so a task that conflicts only by path can still be found
        // here and discarded before adding again.
        synchronized (mTaskQueue) {
            for (DownloadController item : mTaskQueue) {
                // 判断是否已经添加进队列
                if (item.mStoreFilePath.equals(storeFilePath)) {
                    if (item.mUrl.equals(url)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts running tasks first, then deploys waiting ones in queue order until the limit is hit.
     * Example with a limit of 2: one running task plus three waiting ones lets only the first
     * waiting task start. Paused, finished and discarded entries are skipped because deploy()
     * returns false for them.
     */
    void schedule() {
        synchronized (mTaskQueue) {
            int runningTaskCount = 0;
            for (DownloadController dc : mTaskQueue) {
                if (dc.isDownloading()) {
                    runningTaskCount++;
                }
            }
            if (runningTaskCount >= mParallelTaskCount) {
                return;
            }
            // 检查添加
            for (DownloadController dc : mTaskQueue) {
                if (dc.deploy()) {
                    runningTaskCount++;
                    if (runningTaskCount == mParallelTaskCount) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called from every terminal callback and from discard(), so each finished task frees its slot
     * for the next waiting one.
     */
    void remove(DownloadController dc) {
        synchronized (mTaskQueue) {
            mTaskQueue.remove(dc);
        }
        // 检查添加
        schedule();
    }

    /**
     * 丢弃队列中的所有下载任务
     */
    public void clearAll() {
        // discard() reaches remove(), which locks mTaskQueue again; Java monitors are reentrant,
        // so this thread does not block on itself.
        synchronized (mTaskQueue) {
            // The loop moves forward only because each discard() call takes its item out of the
            // queue through remove().
            while (mTaskQueue.size() > 0) {
                DownloadController item = mTaskQueue.get(0);
                item.discard();
            }
        }
    }

    private void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("FileDownloader must be invoked from the main thread.");
        }
    }

    /**
     * Status moves from WAITING to DOWNLOADING in deploy(). From there pause() leads to PAUSE, and
     * resume() returns it to WAITING. A successful response leads to SUCCESS, and discard() leads
     * to DISCARD.
     */
    public class DownloadController {
        public static final int STATUS_WAITING = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_PAUSE = 2;
        public static final int STATUS_SUCCESS = 3;
        public static final int STATUS_DISCARD = 4;
        String mStoreFilePath;
        String mUrl;
        int mStatus;
        private final List<FileDownloadRequest.FileDownloadListener> mListeners;
        private BaseFileDownloadRequest mRequest;

        DownloadController(String storeFilePath, String url, FileDownloadRequest.FileDownloadListener listener) {
            mStoreFilePath = storeFilePath;
            mListeners = new ArrayList<>();
            setDownloadListener(listener);
            mUrl = url;
        }

        /**
         * @return true表示开始执行，false表示不能执行
         */
        boolean deploy() {
            if (mStatus != STATUS_WAITING) {
                return false;
            }
            // Each deploy, including one after resume(), builds a new request, and the stored
            // preference is read again at this point.
            mRequest = buildRequest(this);
            mRequest.setDownloadListener(new FileDownloadRequest.FileDownloadListener() {
                // Set by onCancel; once set, later response, progress and error callbacks are no
                // longer passed on to listeners. Status updates and remove() still run.
                boolean isCanceled;

                @Override
                public void onResponse(File response) {
                    super.onResponse(response);
                    mStatus = STATUS_SUCCESS;
                    if (!isCanceled) {
                        for (FileDownloadRequest.FileDownloadListener l : mListeners) {
                            l.onResponse(response);
                        }
                    }
                    remove(DownloadController.this);
                }

                @Override
                public void onCancel() {
                    isCanceled = true;
                    super.onCancel();
                    for (FileDownloadRequest.FileDownloadListener l : mListeners) {
                        l.onCancel();
                    }
                    // A pause sets PAUSE before canceling, so the paused task stays queued for
                    // resume(). Any other cancel removes it.
                    if (mStatus != STATUS_PAUSE) {
                        remove(DownloadController.this);
                    }
                }

                @Override
                public void onProgress(long dlProgress, long totalProgress) {
                    super.onProgress(dlProgress, totalProgress);
                    if (!isCanceled) {
                        for (FileDownloadRequest.FileDownloadListener l : mListeners) {
                            l.onProgress(dlProgress, totalProgress);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (!isCanceled) {
                        if (nlogService != null) {
                            // Logs the URL and message, but only for errors that arrive before any
                            // cancel.
                            nlogService.onNlogStatEvent("fileDownloadError", 100, new String[] {"eurl", mUrl, "emsg", msg});
                        }
                        for (FileDownloadRequest.FileDownloadListener l : mListeners) {
                            l.onError(msg);
                        }
                    }
                    remove(DownloadController.this);
                }
            });
            // Marked as running before start(), so the count in schedule() already includes this
            // task.
            mStatus = STATUS_DOWNLOADING;
            mRequest.start();
            return true;
        }

        public int getStatus() {
            return mStatus;
        }

        public boolean isDownloading() {
            return mStatus == STATUS_DOWNLOADING;
        }

        public void setDownloadListener(FileDownloadRequest.FileDownloadListener listener) {
            // Listeners are kept in registration order without duplicates; all of them receive
            // every callback passed on by deploy().
            if (listener != null &&!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        /**
         * @return 第一个注册的回调，没有则返回null
         */
        public FileDownloadRequest.FileDownloadListener getDownloadListener() {
            return mListeners.size() > 0 ? mListeners.get(0) : null;
        }

        @Deprecated
        public FileDownloadRequest getRequest() {
            // Returns null before the first deploy and whenever buildRequest() produced another
            // BaseFileDownloadRequest type.
            if (mRequest instanceof FileDownloadRequest) {
                return (FileDownloadRequest) mRequest;
            }
            return null;
        }

        public BaseFileDownloadRequest getAsBaseFileDownloadRequest() {
            return mRequest;
        }

        public boolean pause() {
            if (mStatus == STATUS_DOWNLOADING) {
                // The status must change before cancel() so that the wrapper's onCancel sees PAUSE
                // and keeps this controller in the queue. schedule() then fills the freed slot.
                mStatus = STATUS_PAUSE;
                mRequest.cancel();
                schedule();
                return true;
            } else {
                return false;
            }
        }

        public boolean resume() {
            if (mStatus == STATUS_PAUSE) {
                // Only marks the task as waiting. It restarts as soon as schedule() finds a free
                // slot, which may happen within this call.
                mStatus = STATUS_WAITING;
                schedule();
                return true;
            } else {
                return false;
            }
        }

        /**
         * 返回是否丢弃成功<br/>
         * 如果已经丢弃或已经下载成功会返回false<br/>
         * 如果是等待下载的将通知回调取消<br/>
         * 如果正在下载，会取消内部请求
         */
        public boolean discard() {
            // A waiting task has no request yet, so listeners get onCancel directly here instead
            // of through the request wrapper.
            if (mStatus == STATUS_WAITING) {
                mStatus = STATUS_DISCARD;
                remove(this);
                for (FileDownloadRequest.FileDownloadListener l : mListeners) {
                    l.onCancel();
                }
                return true;
            } else if (mStatus == STATUS_DISCARD) {
                return false;
            } else if (mStatus == STATUS_SUCCESS) {
                return false;
            }
            if (mStatus == STATUS_DOWNLOADING) {
                // For a running task, listeners are told through the wrapper's onCancel. A paused
                // task gets no further callbacks, since its request was already canceled.
                mRequest.cancel();
            }
            mStatus = STATUS_DISCARD;
            // A second remove() from the wrapper's onCancel only finds the controller already gone
            // and schedules again.
            remove(this);
            return true;
        }
    }

    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        // The result is tied to the delivery built in the constructor around a main-looper
        // Handler.
        return new FileDownloadRequest(storeFilePath, url, mExecutorDelivery);
    }

    public BaseFileDownloadRequest buildRequest(DownloadController controller) {
        // The preference is read on every call, so changing it affects only tasks deployed
        // afterwards.
        if (isEnableCronet()) {
            // file和content类型由本地任务读取，其它走网络下载
            if ( controller.mUrl.startsWith("file:") || controller.mUrl.startsWith("content:")) {
                // Local schemes run on the shared static pool, while all other URLs use the lazily
                // built OkHttp client.
                return new FileSchemeDownloaderTask(controller, getThreadPool());
            }
            return new FileDownloadTask(controller, getClient());
        }

        return buildRequest(controller.mStoreFilePath, controller.mUrl);
    }

    public static boolean isEnableCronet() {
        return PreferenceUtils.getBoolean(LibPreference.DOWNLOADER_USE_CRONET);
    }

    /**
     * Stored persistently and read back by isEnableCronet() each time a task is deployed.
     */
    public static void setEnableCronet(boolean enable) {
        PreferenceUtils.setBoolean(LibPreference.DOWNLOADER_USE_CRONET, enable);
    }
}
