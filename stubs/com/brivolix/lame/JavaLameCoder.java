package com.brivolix.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stands in for the native LAME library (libzyblame.so), which can't be had here: the same
 * LameCoder calls handed on to jump3r, a pure-Java LAME (de.sciss:jump3r). Needs
 * javax.sound.sampled, which the JVM has and Android lacks.
 */
class JavaLameCoder implements LameCoder {

    private LameEncoder encoder;
    private byte[] pcm = new byte[0];

    @Override
    public void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        AudioFormat format = new AudioFormat(inSampleRate, 16, inChannel, true, false);
        encoder = new LameEncoder(format, outBitrate, LameEncoder.CHANNEL_MODE_MONO, quality, false);
    }

    @Override
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -100;
        }
        if (pcm.length < samples * 2) {
            pcm = new byte[samples * 2];
        }
        for (int i = 0; i < samples; i++) {
            pcm[2 * i] = (byte) left[i];
            pcm[2 * i + 1] = (byte) (left[i] >> 8);
        }
        try {
            return encoder.encodeBuffer(pcm, 0, samples * 2, mp3buf);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public int flush(byte[] mp3buf) {
        if (encoder == null) {
            return -100;
        }
        try {
            return encoder.encodeFinish(mp3buf);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
