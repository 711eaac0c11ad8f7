package com.syronix.design.spin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a LoadingSpinView shows: a holder inflates its layout into the spin view and shows or hides
 * its loading image.
 */
public abstract class LoadingHolder {

    protected Context mContext;

    /**
     * Set by bindRootView; the holders here set it to the parent they inflate into.
     */
    public View mRootView;

    public LoadingHolder(Context context) {
        mContext = context;
    }

    public abstract void bindRootView(ViewGroup parent, int tagName);

    public abstract void showLoading(Object... params);

    public abstract void dismissLoading();

    public abstract void setLayoutCenter();

    public abstract void setLayoutMarginTop(int top);

    public abstract View getLoadingView();

    public abstract void openLoadingAnim();

    public abstract void closeLoadingAnim();

    public void setLayoutSelfCenter() {
    }

    public void onDetachedWindow() {
    }
}
