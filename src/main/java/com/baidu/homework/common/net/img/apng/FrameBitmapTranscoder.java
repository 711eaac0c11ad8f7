/*
 * Turns a decoded APNG into a still Bitmap by asking the decoder for frame 0. The bitmap is
 * wrapped with the given pool, so Glide can return it to the pool when the resource is recycled.
 */
package com.baidu.homework.common.net.img.apng;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

import java.io.IOException;

public class FrameBitmapTranscoder implements ResourceTranscoder<FrameSeqDecoder, Bitmap> {

    private final BitmapPool bitmapPool;

    public FrameBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> transcode(Resource<FrameSeqDecoder> toTranscode, Options options) {
        FrameSeqDecoder decoder = toTranscode.get();
        Bitmap bitmap;
        try {
            // Only the first frame is taken, so the animation is not kept.
            bitmap = decoder.getFrameBitmap(0);
            return BitmapResource.obtain(bitmap, bitmapPool);
        } catch (IOException e) {
            // On IOException the stack trace is printed and null is returned instead of throwing.
            e.printStackTrace();
        }
        return null;
    }
}
