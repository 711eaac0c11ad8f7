/*
 * Downloads an installer package from a URL on a worker thread into the app's internal files
 * directory, reports progress and completion to Unity, then launches the system installer for the
 * saved file. The worker thread writes the file and posts messages 1 (progress) and 2 (finished)
 * to mUpdateProgressHandler, which makes the Unity calls and starts installApk. Pausing is
 * cooperative: changeDownLoadApkState sets a volatile flag that the read loop polls. A completion
 * that arrives while paused is recorded in isComplete and finished later by changeDownLoadApkState
 * once the state returns to 0.
 */
package com.syronix.xiaolushizi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.baidu.homework.base.InitApplication;
import com.syronix.bridge.UnityBridge;
import com.syronix.xiaolushizi.base.BaseSdk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PackageSdk extends BaseSdk {

    /**
     * Assigned in pubInit, so it holds whichever instance was initialised last.
     */
    public static PackageSdk mSelf;

    /**
     * Percentage from 0 to 100, written by the download thread and read by the handler when
     * message 1 arrives. It is only updated when the server reports a content length, so with an
     * unknown size it keeps its previous value.
     */
    private int mProgressVal = 0;
    /**
     * installApk reads this path, so it must still be set when an install starts. It is cleared
     * only after installApk has been called.
     */
    private String mSavePath = "";
    private boolean mIsCancel = false;
    /**
     * Volatile because another thread writes it while the download thread polls it in its read
     * loop.
     */
    private volatile int downLoadState = 0; // 0 正常下载 1 暂停下载
    /**
     * Set by the handler when the download finishes during a pause, so that resuming can finish
     * the install instead of losing it.
     */
    private boolean isComplete = false;

    @Override
    public void pubInit(Context context) {
        super.pubInit(context);
        mSelf = this;
    }

    /**
     * Only the value 1 stops the read loop. Any nonzero value makes the handler defer completion,
     * and setting 0 resumes the download.
     */
    public void changeDownLoadApkState(int state) {
        downLoadState = state;
        // Finishes a download that completed while paused. The callback, install and path clearing
        // happen in the same order as in the handler.
        if (state == 0 && isComplete) {
            isComplete = false;
            UnityBridge.callUnity("DownloadAPKSucCallback", "");
            installApk();
            mSavePath = "";
        }
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructed this
     * object, not on the download thread.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // For example, a value of 37 is sent as {"progress":37}.
                    UnityBridge.callUnity("DownloadAPKProgressCallback", String.format("{\"progress\":%d}", mProgressVal));
                    break;
                case 2:
                    // Completion is deferred whenever the state is nonzero at the moment message 2
                    // is handled.
                    if (downLoadState == 0) {
                        UnityBridge.callUnity("DownloadAPKSucCallback", "");
                        installApk();
                        mSavePath = "";
                    } else {
                        isComplete = true;
                    }
                    break;
            }
        }
    };

    /**
     * Each call starts a new thread. All threads share mSavePath, mProgressVal and the state
     * fields.
     */
    public void downloadApk(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;

                // Resetting these fields stops a pause or deferred completion left by an earlier
                // download from affecting this one.
                downLoadState = 0;
                isComplete = false;
                try {
                    // 获取下载目录
                    String sdPath = "";
                    // Work only starts when external storage is mounted, even though the file goes
                    // to internal storage. Otherwise the thread ends without any Unity callback.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        sdPath = InitApplication.getApplication().getFilesDir().getAbsolutePath() + File.separator + "DOWNLOAD_APK" + File.separator;
                        String[] urlSplit = url.split("/");
                        String fileName = urlSplit[(urlSplit.length - 1)];
                        mSavePath = sdPath + "/package/apk/" + fileName;
                        Log.d("packageSdk", "scardPath => " + sdPath + "  mSavePath => " + mSavePath);
                        File file = new File(mSavePath);
                        // 判断文件是否存在，不存在则新建文件夹
                        if(!file.exists()) {
                            // Parent directories are created first, because createNewFile and
                            // FileOutputStream fail when the directory is missing.
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            file.createNewFile();
                        }
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.connect();
                        bis = new BufferedInputStream(conn.getInputStream());

                        // Returns -1 when the server sends no length, and that turns off the
                        // percentage calculation below.
                        int fileSize = conn.getContentLength();

                        // 得到服务器的响应码
                        int code = conn.getResponseCode();
                        // Any other status code skips writing and leaves through finally without a
                        // Unity callback.
                        if (code == 200) {
                            fos = new FileOutputStream(file);
                            byte[] bys = new byte[1024 * 4];
                            int length = 0;
                            int contentLength = 0;
                            // While the state is 1 the loop skips the read and checks again, so
                            // the connection stays open during a pause.
                            while (mIsCancel == false) {
                                if (downLoadState == 1) { // 暂停下载
                                    continue;
                                }
                                length = bis.read(bys);
                                contentLength = contentLength + length;
                                if (fileSize > 0) {
                                    // For example, 1,048,576 of 4,194,304 bytes gives 0.25, so the
                                    // progress is 25.
                                    float pro = ((float)contentLength) / ((float)fileSize);
                                    mProgressVal = (int)(pro * 100);
                                }
                                // A progress message is posted for every chunk, including the
                                // final end-of-stream read.
                                mUpdateProgressHandler.sendEmptyMessage(1);
                                // read returns -1 at end of stream. That is the only path that
                                // posts message 2.
                                if (length < 0) {
                                    mUpdateProgressHandler.sendEmptyMessage(2);
                                    break;
                                } else {
                                    fos.write(bys, 0, length);
                                    fos.flush();
                                }
                            }
                            fos.flush();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UnityBridge.callUnity("DownloadAPKErroeCallback", "");
                } finally {
                    // Each close is guarded on its own, so a failure closing one stream still lets
                    // the others close.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public void installApk() {
        try {
            File file = new File(mSavePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String fileProviderName = mContext.getApplicationContext().getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(mContext, fileProviderName, file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }

            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
