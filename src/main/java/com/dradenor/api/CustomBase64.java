package com.dradenor.api;

import android.util.Base64;

/**
 * Base64 with the standard alphabet, padded and on one line, for the phone numbers the passport
 * API carries.
 */
public class CustomBase64 {
    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            return Base64.encodeToString(src, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(byte[] src) {
            return Base64.decode(src, Base64.NO_WRAP);
        }
    }
}
