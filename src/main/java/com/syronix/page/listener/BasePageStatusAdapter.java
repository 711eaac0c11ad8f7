/*
 * Keeps one flag per page load: onPageStarted clears isReceivedError and onReceivedError sets it,
 * so subclasses can tell whether the current load has failed.
 */
package com.syronix.page.listener;

import android.graphics.Bitmap;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

/**
 * Page load listener that remembers whether the current load failed.
 */
public class BasePageStatusAdapter extends HybridWebView.PageStatusAdapter {
    protected boolean isReceivedError;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        isReceivedError = false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        isReceivedError = true;
    }
}
