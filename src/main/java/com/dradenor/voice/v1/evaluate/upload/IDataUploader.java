/*
 * Contract for an uploader that opens a connection, takes audio chunks, ends or cancels the
 * session, and reports through an IUploadResultCallBack.
 */
package com.dradenor.voice.v1.evaluate.upload;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public interface IDataUploader {

    void setResultCallBack(IUploadResultCallBack callBack);

    boolean isConnected();

    void connect();

    void setConfig(RequestConfig config);

    void addDataWrapper(byte[] chunk);

    void end();

    void cancel();

    void destroy();

    boolean errorRetryUpload();

    boolean connectCheck();
}
