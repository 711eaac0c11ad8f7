/*
 * Runs a caller-supplied animation on the target view when a resource arrives, without looking at
 * the resource itself.
 */
package com.baidu.homework.common.net.img.transition;

import android.view.View;

import com.bumptech.glide.request.transition.Transition;

public class ViewPropertyTransition<R> implements Transition<R> {
    private final Animator animator;

    public interface Animator extends com.bumptech.glide.request.transition.ViewPropertyTransition.Animator {
        void animate(View view);
    }

    public ViewPropertyTransition(Animator animator) {
        this.animator = animator;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        // Without a view nothing is animated.
        if (adapter.getView() != null) {
            animator.animate(adapter.getView());
        }
        // Returning false tells Glide the transition did not set the resource, so the target still
        // sets it.
        return false;
    }
}
