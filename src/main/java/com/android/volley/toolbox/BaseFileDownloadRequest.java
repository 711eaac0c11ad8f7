package com.android.volley.toolbox;

import com.android.volley.FileDownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * One download of a URL to a file, shared by every engine. Bytes go to the tmp file beside the
 * target (kept when a cancel or failure interrupts the transfer, so a later start resumes it) and it
 * is renamed once complete; a complete tmp file that is not renamed is deleted.
 * Callbacks run through the delivery; each request ends with exactly one of onResponse, onError or
 * onCancel. cancel() is called on the delivery's thread and reports onCancel at once, nothing after.
 */
public abstract class BaseFileDownloadRequest {
    protected final String mStoreFilePath;
    protected final String mUrl;
    private final Executor mDelivery;
    private FileDownloadRequest.FileDownloadListener mListener;
    private volatile boolean mCanceled;
    private boolean mFinished;

    protected BaseFileDownloadRequest(String storeFilePath, String url, Executor delivery) {
        mStoreFilePath = storeFilePath;
        mUrl = url;
        mDelivery = delivery;
    }

    public void setDownloadListener(FileDownloadRequest.FileDownloadListener listener) {
        mListener = listener;
    }

    /** Starts the download on the engine's worker. */
    public abstract void start();

    public void cancel() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mCanceled = true;
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** The bytes to store, read from the given offset when append is true, else from the start. */
    protected static class Source {
        final InputStream stream;
        final long length;
        final boolean append;

        public Source(InputStream stream, long length, boolean append) {
            this.stream = stream;
            this.length = length;
            this.append = append;
        }
    }

    /** Opens the URL; offset is the length of the tmp file already written. */
    protected abstract Source open(long offset) throws IOException;

    /** The worker's body: fetch into the tmp file, then rename it to the target. */
    protected void download() {
        File target = new File(mStoreFilePath);
        File tmp = new File(FileDownloadRequest.getTmpFileName(mStoreFilePath));
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Source source = open(tmp.exists() ? tmp.length() : 0);
            if (source == null) {
                throw new IOException("unsupported url:" + mUrl);
            }
            if (mCanceled) {
                // cancelled while connecting: leave the tmp file to the request that resumes it
                source.stream.close();
                return;
            }
            long done = source.append ? tmp.length() : 0;
            long total = source.length < 0 ? -1 : source.length + done;
            try (InputStream in = source.stream; OutputStream out = new FileOutputStream(tmp, source.append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mCanceled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long progress = done;
                    deliver(() -> mListener.onProgress(progress, total));
                }
            }
            if (mCanceled) {
                tmp.delete();
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("rename failed:" + tmp);
            }
            deliverEnd(() -> mListener.onResponse(target));
        } catch (Exception e) {
            final String msg = String.valueOf(e.getMessage());
            deliverEnd(() -> mListener.onError(msg));
        }
    }

    private void deliver(Runnable callback) {
        mDelivery.execute(() -> {
            if (!mFinished && mListener != null) {
                callback.run();
            }
        });
    }

    private void deliverEnd(Runnable callback) {
        mDelivery.execute(() -> {
            if (!mFinished) {
                mFinished = true;
                if (mListener != null) {
                    callback.run();
                }
            }
        });
    }
}
