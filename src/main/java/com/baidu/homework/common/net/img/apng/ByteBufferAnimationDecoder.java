/*
 * Decodes an APNG held in a ByteBuffer into a FrameSeqDecoder wrapped as a Glide Resource. handles
 * checks the disable option and then probes the buffer. decode probes again before it builds an
 * APNGDecoder over a loader that rewinds the same buffer on every read. The resulting resource
 * reports the buffer's limit as its size and stops the decoder when Glide recycles it.
 */
package com.baidu.homework.common.net.img.apng;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.github.penfeizhou.animation.loader.ByteBufferLoader;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferAnimationDecoder implements ResourceDecoder<ByteBuffer, FrameSeqDecoder> {

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        // The option is checked first, so a request that disables the decoder never runs the isAPNG
        // probe.
        return  !options.get(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER) &&
                APNGParser.isAPNG(new ByteBufferReader(source));
    }

    @Override
    public Resource<FrameSeqDecoder> decode(final ByteBuffer source, int width, int height, Options options) throws IOException {
        ByteBufferLoader provider = new ByteBufferLoader() {
            @Override
            public ByteBuffer getByteBuffer() {
                // Rewinding to 0 lets the decoder reread from the start after the isAPNG probe or
                // an earlier pass has moved the position.
                source.position(0);
                return source;
            }
        };
        if (APNGParser.isAPNG(new ByteBufferReader(source))) {
            APNGDecoder decoder = new APNGDecoder(provider, null);
            // The size is the encoded byte count up to the limit: a 40,000-byte file gives 40000,
            // not the memory its decoded frames take.
            return new FrameSeqDecoderResource(decoder, source.limit());
        }
        // Null when the second probe does not recognise the data as APNG.
        return null;
    }

    private static class FrameSeqDecoderResource implements Resource<FrameSeqDecoder> {

        private final FrameSeqDecoder decoder;
        private final int size;

        FrameSeqDecoderResource(FrameSeqDecoder decoder, int size) {
            this.decoder = decoder;
            this.size = size;
        }

        @Override
        public Class<FrameSeqDecoder> getResourceClass() {
            return FrameSeqDecoder.class;
        }

        @Override
        public FrameSeqDecoder get() {
            return decoder;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void recycle() {
            // Recycling only stops the decoder; the wrapped buffer is left as it is.
            decoder.stop();
        }
    }
}
