/*
 * Contract for a page that owns a CacheHybridWebView and can save, restore and release its state
 * through a WebViewBundle.
 */
package com.quavibex.PaopaoPinyin.hybrid.constraint;

import com.syronix.widget.CacheHybridWebView;

public interface HybridHost {

    void saveState(WebViewBundle savedInstance);

    void restoreState(WebViewBundle savedInstance);

    CacheHybridWebView getHybridWebView();

    void release();
}
