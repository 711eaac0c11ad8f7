/*
 * Events of one upload connection: state changes from connecting to closed, each received message,
 * sends, readiness, end, and errors.
 */
package com.dradenor.voice.v1.evaluate.upload;

public interface IUploadResultCallBack {

    void onReceiveData(UploadResultData msg);

    void onEnd(int code, String msg);

    void onError(int code, String msg);

    void onReady(int code, String msg);

    void onConnecting();

    void onOpen();

    void onClosing(int code, String msg);

    void onClosed(int code, String msg);

    void onSendData();
}
