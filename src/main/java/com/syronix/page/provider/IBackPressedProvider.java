/*
 * Back handling bound to a page by attach; closePage ends the page once no web history remains.
 */
package com.syronix.page.provider;

import android.app.Activity;

import com.syronix.page.HybridController;
import com.syronix.widget.CacheHybridWebView;

public interface IBackPressedProvider {
    void attach(HybridController controller, Activity activity, CacheHybridWebView webView);

    void closePage();
}
