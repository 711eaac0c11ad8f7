package com.syronix.common.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The container's web view: the platform web view, so that it can be used as a View directly.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view to put in a layout.
     */
    public View getView() {
        return this;
    }
}
