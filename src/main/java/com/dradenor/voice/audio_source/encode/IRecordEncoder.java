/*
 * Contract for a recording encoder: setDealType and startEncode prepare it, processData is called
 * per data task, and endEncode finishes; each can report through the listener or write to the
 * stream.
 */
package com.dradenor.voice.audio_source.encode;

import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;

import java.io.FileOutputStream;

public interface IRecordEncoder {

    void setDealType(int dealType);

    void startEncode(int sample);

    /**
     * @return the number of bytes produced; 0 ends the caller's drain loop
     */
    int processData(DataEncodeThread.DataTask dataTask, byte[] buffer,
                    OnRecordStatusListener onRecordStatusListener, FileOutputStream fos);

    void endEncode(byte[] buffer, OnRecordStatusListener onRecordStatusListener, FileOutputStream fos);
}
