package com.syronix.export;

/**
 * 下载类接口回调
 */
public interface IDownloaderCallback {
    /**
     * 下载成功或者失败回调
     * @param isSuccess
     */
    public void downloaderCallback(boolean isSuccess);
}
