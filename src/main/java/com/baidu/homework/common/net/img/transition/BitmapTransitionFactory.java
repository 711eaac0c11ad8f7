/*
 * Bitmap version of the container factory: the resource already is the Bitmap, so getBitmap
 * returns it as given and each transition wraps it directly in a BitmapDrawable.
 */
package com.baidu.homework.common.net.img.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.TransitionFactory;

public class BitmapTransitionFactory extends BitmapContainerTransitionFactory<Bitmap> {
    public BitmapTransitionFactory(TransitionFactory<Drawable> realFactory) {
        super(realFactory);
    }

    @Override
    protected Bitmap getBitmap(Bitmap current) {
        return current;
    }
}
