/*
 * Decodes an APNG from an InputStream by reading the whole stream into a byte array, wrapping it
 * in a ByteBuffer and handing it to the ByteBuffer decoder given at construction. handles applies
 * the same disable-option and isAPNG checks as the ByteBuffer decoder, but on the stream.
 */
package com.baidu.homework.common.net.img.apng;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.io.StreamReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class StreamAnimationDecoder implements ResourceDecoder<InputStream, FrameSeqDecoder> {

    private final ResourceDecoder<ByteBuffer, FrameSeqDecoder> byteBufferDecoder;

    public StreamAnimationDecoder(ResourceDecoder<ByteBuffer, FrameSeqDecoder> byteBufferDecoder) {
        this.byteBufferDecoder = byteBufferDecoder;
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return  !options.get(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER) &&
                APNGParser.isAPNG(new StreamReader(source));
    }

    @Override
    public Resource<FrameSeqDecoder> decode(InputStream source, int width, int height, Options options) throws IOException {
        byte[] data;
        try {
            // inputStreamToBytes wraps read errors in IllegalStateException; the cause is
            // unwrapped here and thrown as IOException, and any other IllegalStateException is
            // rethrown as is.
            data = inputStreamToBytes(source);
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
        // A read error is passed on to the caller as its IOException.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // width and height are passed through unchanged, and the result depends entirely on the
        // delegate decoder.
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    private static byte[] inputStreamToBytes(InputStream is) {
        // Reads in chunks of up to 16384 bytes into a buffer that starts at that size and grows as
        // needed, so a 40,000-byte stream needs at least three reads before read returns -1.
        final int bufferSize = 16384;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufferSize);
        try {
            int nRead;
            byte[] data = new byte[bufferSize];
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();

            return buffer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
