package com.syronix.export;

import android.app.Activity;
import android.content.Context;

/**
 * 下载类接口
 */
public interface IDownloader {
    /**
     *  使用系统downmanager下载资源
     */
    public void systemDownload(Context context, int type, String contentName, String downFileName, String fileMimeType,
                               IDownloaderCallback iDownloaderCallback);

    /**
     * 下载文件，并且存储到相册,可支持图片，视频
     * @param iDownloaderCallback
     */
    public void saveFileToGalaxy(Activity activity, String url, IDownloaderCallback iDownloaderCallback);
}
