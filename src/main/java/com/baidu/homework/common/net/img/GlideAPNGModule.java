/*
 * Adds animated-image decoding to Glide's registry: streams and byte buffers can be decoded into a
 * FrameSeqDecoder, and transcoders then turn that into a Drawable or a Bitmap. The stream decoder
 * wraps the same byte buffer decoder instance, so both inputs share one decoding path. The
 * preference is read once, when Glide builds its registry.
 */
package com.baidu.homework.common.net.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.homework.common.net.img.apng.ByteBufferAnimationDecoder;
import com.baidu.homework.common.net.img.apng.FrameBitmapTranscoder;
import com.baidu.homework.common.net.img.apng.FrameDrawableTranscoder;
import com.baidu.homework.common.net.img.apng.StreamAnimationDecoder;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.dradenor.lib.LibPreference;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Adds animation decoding for FrameSeqDecoder only when the preference allows it; otherwise the registry is
 * left unchanged.
 */
public class GlideAPNGModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Keeps whatever the parent class registers before these components are added.
        super.registerComponents(context, glide, registry);
        if (PreferenceUtils.getBoolean(LibPreference.GLIDE_SUPPORT_APNG)) {
            ByteBufferAnimationDecoder byteBufferAnimationDecoder = new ByteBufferAnimationDecoder();
            // prepend places these decoders ahead of the built-in ones for the same data type, so
            // they are tried first.
            registry.prepend(InputStream.class, FrameSeqDecoder.class, new StreamAnimationDecoder(byteBufferAnimationDecoder));
            registry.prepend(ByteBuffer.class, FrameSeqDecoder.class, byteBufferAnimationDecoder);
            //注册Drawable处理器
            registry.register(FrameSeqDecoder.class, Drawable.class, new FrameDrawableTranscoder());
            //注册Bitmap处理器
            registry.register(FrameSeqDecoder.class, Bitmap.class, new FrameBitmapTranscoder(glide.getBitmapPool()));
        }
    }
}
