/*
 * Receives a recorder's start, audio data, volume, pause, resume, stop and errors; onRecording's
 * type tells MP3 chunks from raw PCM.
 */
package com.dradenor.voice.audio_source.recorder;

public interface OnRecordStatusListener {

    void onStart(boolean success);

    /**
     * @param type 1 = MP3, 0 = PCM (16-bit little-endian)
     */
    void onRecording(int type, byte[] data);

    void onVolume(int volume);

    void onStop();

    void onError(int errCode, String errMsg);

    void onPause();

    void onResume();
}
