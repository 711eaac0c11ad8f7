/*
 * Turns an APNG FrameSeqDecoder into a Glide Drawable resource backed by an APNGDrawable that does
 * not start playing by itself. The NO_ANIMATION_BOUNDS_MEASURE option goes to the drawable's
 * setNoMeasure. The wrapping resource reports the drawable's memory size to Glide and stops the
 * drawable on recycle.
 */
package com.baidu.homework.common.net.img.apng;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.apng.APNGDrawable;

public class FrameDrawableTranscoder implements ResourceTranscoder<FrameSeqDecoder, Drawable> {
    @Override
    public Resource<Drawable> transcode(Resource<FrameSeqDecoder> toTranscode, Options options) {
        final FrameSeqDecoder decoder = toTranscode.get();
        // The option's false default means get returns a value even when the request never set it.
        final boolean noBoundsMeasure =
            options.get(AnimationDecoderOption.NO_ANIMATION_BOUNDS_MEASURE).booleanValue();
        // Only the APNGDecoder subtype becomes a drawable. Any other decoder type returns null.
        if (decoder instanceof APNGDecoder) {
            final APNGDrawable apngDrawable =
                    new APNGDrawable((APNGDecoder) decoder);
            // With auto-play off, playback begins only when the drawable is started by its user.
            apngDrawable.setAutoPlay(false);
            apngDrawable.setNoMeasure(noBoundsMeasure);
            return new DrawableResource<Drawable>(apngDrawable) {
                @Override
                public Class<Drawable> getResourceClass() {
                    return Drawable.class;
                }

                @Override
                public int getSize() {
                    // Size comes from the drawable's own memory figure rather than the encoded
                    // byte count the decoder resource reported.
                    return apngDrawable.getMemorySize();
                }

                @Override
                public void recycle() {
                    apngDrawable.stop();
                }

                @Override
                public void initialize() {
                    // Only delegates to DrawableResource's default behaviour.
                    super.initialize();
                }
            };
        }
        return null;
    }
}
