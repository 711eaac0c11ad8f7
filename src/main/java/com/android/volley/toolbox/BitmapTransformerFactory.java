package com.android.volley.toolbox;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Holds the bitmap transformer type that image loads take (NetImg, RecyclingImageView).
 */
public class BitmapTransformerFactory {

    /** A Glide bitmap transformation applied to a loaded image. */
    public abstract static class BitmapTransformer extends BitmapTransformation {
    }
}
