package com.syronix.hybrid;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * What the app does for the web views, where the container can't do it alone.
 */
public class DefaultWebViewCommonDelegate {

    /**
     * Lets the user choose files for the page; true when the choice was taken over.
     */
    public boolean showWebChooseDialog(HybridWebView webView, String[] acceptTypes) {
        return false;
    }
}
