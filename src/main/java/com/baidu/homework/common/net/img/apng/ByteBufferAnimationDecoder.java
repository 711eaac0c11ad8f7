package com.baidu.homework.common.net.img.apng;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.a.b_2;
import com.github.penfeizhou.animation.apng.a.d;
import com.github.penfeizhou.animation.c.a_2;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferAnimationDecoder implements ResourceDecoder<ByteBuffer, b_2> {

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        // The option is checked first, so a request that disables the decoder never runs the d.a
        // probe.
        return  !options.get(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER) &&
                d.a(new a_2(source));
    }

    @Override
    public Resource<b_2> decode(final ByteBuffer source, int width, int height, Options options) throws IOException {
        com.github.penfeizhou.animation.d.a_2 provider = new com.github.penfeizhou.animation.d.a_2() {
            @Override
            public ByteBuffer getByteBuffer() {
                // The position is reset to 0 on every call, so each reader starts at the beginning
                // of the buffer whatever earlier reads moved it.
                source.position(0);
                return source;
            }
        };
        // This is checked again because decode can be called without handles. When the check
        // fails, null is returned instead of an exception.
        if (d.a(new a_2(source))) {
            com.github.penfeizhou.animation.apng.a.b_2 decoder =
                    new com.github.penfeizhou.animation.apng.a.b_2(provider, null);
            // The reported size is the buffer limit, the encoded byte count, not the memory of
            // decoded frames.
            return new FrameSeqDecoderResource(decoder, source.limit());
        }
        return null;
    }

    /**
     * Wraps the decoder so Glide can hold and recycle it. Recycling is passed on to the decoder.
     */
    private static class FrameSeqDecoderResource implements Resource<b_2> {

        private final b_2 decoder;
        private final int size;

        FrameSeqDecoderResource(b_2 decoder, int size) {
            this.decoder = decoder;
            this.size = size;
        }

        @Override
        public Class<b_2> getResourceClass() {
            return b_2.class;
        }

        @Override
        public b_2 get() {
            return decoder;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void recycle() {
            decoder.i();
        }
    }
}
