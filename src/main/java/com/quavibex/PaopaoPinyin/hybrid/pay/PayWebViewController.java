/*
 * Shows a payment web page as a child of a given root view inside an activity. The first
 * showWebView builds one CacheHybridWebView, configures it for a hidden status bar and landscape,
 * and wires it through HybridController. Later calls reuse that view and only load the new URL.
 * dismissWebView detaches the view but keeps it for the next showWebView.
 */
package com.quavibex.PaopaoPinyin.hybrid.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.quavibex.PaopaoPinyin.hybrid.HybridIntentParams;
import com.quavibex.PaopaoPinyin.hybrid.RouteUrlLoader;
import com.unity3d.player.R;
import com.syronix.common.web.WebChromeClient;
import com.syronix.page.HybridController;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.xiaolushizi.util.ScreenUtil;

public class PayWebViewController implements PayWebViewHost {
    private final Activity activity;
    private CacheHybridWebView webView;
    public PayWebViewController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Also reached with a null rootView; the view is then built and loads the URL but is never
     * attached.
     */
    private void createWebView(ViewGroup rootView, String url) {
        if (this.webView == null) {
            this.webView = new CacheHybridWebView(this.activity, false);
            this.webView.getView().setVerticalScrollBarEnabled(false);
            // Color 0 is fully transparent, so whatever lies behind the view shows through.
            this.webView.getView().setBackgroundColor(0);
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setContainerName(PinyinUnityActivity.class.getName());
            this.webView.setTag(R.id.webView_route);
            this.webView.setBanAllHybridActionSwitch(false);
            HybridIntentParams params = new HybridIntentParams();
            params.isHideStatus = 1;
            params.isLandscape = 1;
            params.zybIsLandscape = true;
            HybridController.with(this.activity)
                    .setHybridParamsInfo(params)
                    .setWebView(this.webView).setRootView(rootView)
                    .setUrlLoader(new RouteUrlLoader())
                    .build()
                    .setting()
                    .load();
            Log.i("createWebView", params.toString());
        }

        Log.i("createWebView", "url=> " + url);
        // Runs on every call, including the first, after HybridController has already called
        // load().
        this.webView.loadUrl(url);
    }

    @Override
    public void showWebView(ViewGroup rootView, String url, int w, int h, int pw, int ph) {
        // A null or empty URL returns before anything is built or attached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        createWebView(rootView, url);
        ViewGroup.MarginLayoutParams lp =
                new ViewGroup.MarginLayoutParams(ScreenUtil.dp2px(w), ScreenUtil.dp2px(h));
        // Negative margins shift the view left by pw and up by ph, converted through
        // ScreenUtil.dp2px. For example, pw=20 moves the left edge 20 dp left of where a
        // margin-honouring root would place it.
        lp.leftMargin = -ScreenUtil.dp2px(pw);
        lp.topMargin = -ScreenUtil.dp2px(ph);
        if (rootView != null) {
            // Removing the view first keeps addView from failing when it is already a child of
            // this root, and applies the new layout params on repeat calls.
            rootView.removeView(this.webView);
            rootView.addView(this.webView, lp);
        }
    }

    @Override
    public void dismissWebView(ViewGroup rootView) {
        if (rootView == null || this.webView == null) {
            return;
        }
        Log.i("dismissWebView", "关闭支付webview");
        rootView.removeView(this.webView);
    }
}
