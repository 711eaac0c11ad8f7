/*
 * A web view subclass that only forwards its context and cache flag to the base constructor.
 */
package com.quavibex.PaopaoPinyin.hybrid.widgets;

import android.content.Context;

import com.syronix.widget.CacheHybridWebView;

/**
 * The app's web view.
 */
public class KidCacheHybridWebView extends CacheHybridWebView {

    public KidCacheHybridWebView(Context context, boolean isCache) {
        super(context, isCache);
    }
}
