/*
 * Recorder events: whether recording started, each typed chunk of audio, volume, stop, and errors.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

public interface RecorderCallback {

    void onRecordStart(boolean success);

    void onRecordData(int type, byte[] data);

    void onRecordVolume(int volume);

    void onRecordStop();

    void onRecordError(int errCode, String errMsg);
}
