package com.dradenor.voice.audio_source.recorder;

/**
 * An audio source of the engine: the microphone, fed PCM, or a file.
 */
public interface IAudioRecorder {

    void start() throws Exception;

    void stop();

    void cancel();

    void pause();

    void resume();

    boolean isRecording();

    int getVolume();

    int getMaxVolume();

    void soundFeedWithCustomAudio(short[] data, int size);

    void setDealType(int dealType);

    void setOnRecordStatusListener(OnRecordStatusListener l);
}
