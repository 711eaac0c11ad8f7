/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (pay and one-key login, issue 9; the real file stays on the exclude list until then); then this file goes and the owner's copy is built.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class PayWebViewController implements PayWebViewHost {
    private final Activity activity;
    private WebView webView;

    public PayWebViewController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showWebView(ViewGroup rootView, String url, int w, int h, int px, int py) {
        float d = activity.getResources().getDisplayMetrics().density;
        if (webView == null) {
            webView = new WebView(activity);
        }
        if (webView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (w * d), (int) (h * d));
            lp.leftMargin = (int) (px * d);
            lp.topMargin = (int) (py * d);
            rootView.addView(webView, lp);
        }
        webView.loadUrl(url);
    }

    @Override
    public void dismissWebView(ViewGroup rootView) {
        if (webView != null) {
            rootView.removeView(webView);
        }
    }
}
