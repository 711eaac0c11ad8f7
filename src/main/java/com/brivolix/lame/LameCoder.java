package com.brivolix.lame;

/**
 * An MP3 encoder: PCM 16-bit samples in, MP3 frames out.
 */
public interface LameCoder {

    void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality);

    /**
     * @return the number of MP3 bytes written to mp3buf, 0 when none are ready yet, or a negative
     * error code
     */
    int encode(short[] left, short[] right, int samples, byte[] mp3buf);

    int flush(byte[] mp3buf);

    void close();
}
