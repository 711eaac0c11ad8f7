package com.baidu.homework.common.net.img.apng;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.github.penfeizhou.animation.a.b_2;
import com.github.penfeizhou.animation.apng.APNGDrawable;

public class FrameDrawableTranscoder implements ResourceTranscoder<b_2, Drawable> {
    @Override
    public Resource<Drawable> transcode(Resource<b_2> toTranscode, Options options) {
        final b_2 decoder = toTranscode.get();
        // Glide gives back the option's default when it is not set, so unboxing never meets null.
        final boolean noBoundsMeasure =
            options.get(AnimationDecoderOption.NO_ANIMATION_BOUNDS_MEASURE).booleanValue();
        // Only the apng.a.b_2 subtype becomes a drawable. Any other decoder type returns null.
        if (decoder instanceof com.github.penfeizhou.animation.apng.a.b_2) {
            final APNGDrawable apngDrawable =
                    new APNGDrawable((com.github.penfeizhou.animation.apng.a.b_2) decoder);
            apngDrawable.a(false);
            apngDrawable.b(noBoundsMeasure);
            return new DrawableResource<Drawable>(apngDrawable) {
                @Override
                public Class<Drawable> getResourceClass() {
                    return Drawable.class;
                }

                @Override
                public int getSize() {
                    // The size comes from the drawable, not from the encoded byte count that the
                    // decoder resource reports.
                    return apngDrawable.c();
                }

                @Override
                public void recycle() {
                    // Recycling only stops the drawable. The resource keeps no other state to
                    // release.
                    apngDrawable.stop();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }
            };
        }
        return null;
    }
}
