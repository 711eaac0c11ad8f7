/*
 * Only processData does work; setDealType, startEncode and endEncode are empty, so neither the
 * deal type nor the sample rate changes the output.
 */
package com.dradenor.voice.audio_source.encode;

import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Hands the raw PCM on (type 0) for the native engine. The file holds the MP3, so nothing is
 * written to it here.
 */
public class LocalRecordEncoder implements IRecordEncoder {

    public LocalRecordEncoder() {
    }

    @Override
    public void setDealType(int dealType) {
    }

    @Override
    public void startEncode(int sample) {
    }

    @Override
    public int processData(DataEncodeThread.DataTask dataTask, byte[] buffer,
                           OnRecordStatusListener onRecordStatusListener, FileOutputStream fos) {
        // Clamps the count to the array length so the copy never runs past the buffer; for
        // example, readSize 2048 on a 1024-short array copies 1024 shorts.
        int readSize = Math.min(dataTask.getReadSize(), dataTask.getData().length);
        // A zero or negative read size returns 0 without a callback, which ends the caller's drain
        // loop.
        if (readSize <= 0) {
            return 0;
        }
        // Copying first limits the conversion to the valid samples instead of the whole buffer.
        byte[] bytes = VoiceUtils.short2Bytes(Arrays.copyOf(dataTask.getData(), readSize));
        if (onRecordStatusListener != null) {
            onRecordStatusListener.onRecording(0, bytes);
        }
        // Returns the converted byte count even when no listener is set.
        return bytes.length;
    }

    @Override
    public void endEncode(byte[] buffer, OnRecordStatusListener onRecordStatusListener, FileOutputStream fos) {
    }
}
