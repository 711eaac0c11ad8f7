/*
 * Loads a page described by BaseHybridParamsInfo into a given CacheHybridWebView.
 */
package com.syronix.page;

import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.widget.CacheHybridWebView;

public interface IUrlLoader {
    void load(BaseHybridParamsInfo baseHybridParamsInfo, CacheHybridWebView mWebView);
}
