package com.syronix.design.spin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-size layer over a page that shows its holder's loading animation.
 */
public class LoadingSpinView extends FrameLayout {

    private LoadingHolder mHolder;
    private ViewGroup mParent;

    public LoadingSpinView(Context context) {
        super(context);
    }

    /**
     * Adds a spin view that fills the parent and binds the holder to it.
     */
    public static LoadingSpinView showLoadingMatchParent(ViewGroup parent, LoadingHolder holder) {
        LoadingSpinView view = new LoadingSpinView(parent.getContext());
        view.mParent = parent;
        view.mHolder = holder;
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.bindRootView(view, 0);
        return view;
    }

    /**
     * A holder may have removed this view on dismiss; it goes back on top of the parent first.
     */
    public void showLoading(Object... params) {
        if (getParent() == null && mParent != null) {
            mParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        if (mHolder != null) {
            mHolder.showLoading(params);
        }
    }

    public void dismissLoading() {
        if (mHolder != null) {
            mHolder.dismissLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHolder != null) {
            mHolder.onDetachedWindow();
        }
    }
}
