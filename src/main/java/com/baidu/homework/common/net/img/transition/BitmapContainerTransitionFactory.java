/*
 * Adapts a Drawable transition factory so it can animate resources of any type R that carry a
 * Bitmap. build asks the real factory for a Drawable transition. At transition time the wrapper
 * gets the Bitmap through the subclass's getBitmap, wraps it in a BitmapDrawable made with the
 * target view's resources and runs the real transition on it.
 */
package com.baidu.homework.common.net.img.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public abstract class BitmapContainerTransitionFactory<R> implements TransitionFactory<R> {
    private final TransitionFactory<Drawable> realFactory;

    public BitmapContainerTransitionFactory(TransitionFactory<Drawable> realFactory) {
        this.realFactory = realFactory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        Transition<Drawable> transition = realFactory.build(dataSource, isFirstResource);
        return new BitmapGlideAnimation(transition);
    }

    /**
     * Subclasses pull the Bitmap out of the current resource.
     */
    protected abstract Bitmap getBitmap(R current);

    private final class BitmapGlideAnimation implements Transition<R> {
        private final Transition<Drawable> transition;
        BitmapGlideAnimation (Transition<Drawable> transition) {
            this.transition = transition;
        }

        @Override
        public boolean transition(R current, ViewAdapter adapter) {
            // The view's Resources give the BitmapDrawable the display density, so the bitmap is
            // scaled like other drawables.
            Resources resources = adapter.getView().getResources();
            BitmapDrawable drawable = new BitmapDrawable(resources, getBitmap(current));
            // The real transition's boolean result is returned unchanged.
            return transition.transition(drawable, adapter);
        }
    }
}
