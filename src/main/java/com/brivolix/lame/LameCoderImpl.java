/*
 * Wraps one native LAME encoder behind a long handle. The constructor creates it, init sets
 * channel counts, sample rates and quality, encode writes encoded bytes for PCM samples into a
 * caller buffer, flush drains what remains, and close frees it. Every public method checks the
 * handle first, so after close the object does nothing.
 */
package com.brivolix.lame;

import android.util.Log;

/**
 * 调用native层lame lib 用于音频编码
 */
class LameCoderImpl implements LameCoder {

    static {
        System.loadLibrary("zyblame");
    }
    /**
     * Zero means there is no native encoder, and close resets it to zero, so a second close is a
     * no-op.
     */
    private long nativeHandle = 0;

    LameCoderImpl() {
        nativeHandle = nativeCreate();
    }

    @Override
    public void init(int pcmLeftOrMonoCount, int pcmRightCount,
                          int inSampleRate, int outSampleRate, int quality) {
        if (nativeHandle != 0) {
            init(nativeHandle, pcmLeftOrMonoCount, pcmRightCount, inSampleRate,
                    outSampleRate, quality);
        }
    }

    @Override
    public int encode(short[] leftOrMono,
                            short[] right, int samples, byte[] pcmData) {
        if (nativeHandle != 0) {
            return encode(nativeHandle, leftOrMono,
                    right, samples, pcmData);
        }
        // When the handle is zero, -100 is returned without calling native code, and flush does
        // the same.
        return -100;
    }

    @Override
    public int flush(byte[] data) {
        if (nativeHandle != 0) {
            return flush(nativeHandle, data);
        }
        return -100;
    }

    @Override
    public void close() {
        if (nativeHandle != 0) {
            close(nativeHandle);
            nativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // A live handle here means close was never called, so the encoder is freed now and a
        // warning is logged.
        if (nativeHandle != 0) {
            close();
            Log.w("LameCoder", "not closed!");
        }
    }

    private native long nativeCreate();

    private native void init(long nativeHandle, int pcmLeftOrMonoCount,
                             int pcmRightCount, int inSampleRate, int outSampleRate, int quality);

    private native int encode(long handle, short[] bufferLeft,
                              short[] bufferRight, int samples, byte[] mp3buf);

    private native int flush(long handle, byte[] mp3buf);

    private native void close(long handle);
}
