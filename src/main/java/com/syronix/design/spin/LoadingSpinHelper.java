/*
 * Starts and stops a frame animation that is set as a view's background. Both helpers return at
 * once for a null view.
 */
package com.syronix.design.spin;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Runs a frame animation (an animation-list) as a view's background.
 */
public class LoadingSpinHelper {

    public static void startViewBgAnim(View view, int animListRes) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(animListRes);
        Drawable background = view.getBackground();
        // A resource that is not an animation-list is still set as a plain background, and the
        // start is skipped without error.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }

    public static void stopViewBgAnim(View view) {
        if (view == null) {
            return;
        }
        // Stops whatever AnimationDrawable is the background at the time, so this pairs with
        // startViewBgAnim.
        Drawable background = view.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
    }
}
