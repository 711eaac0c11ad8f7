package com.syronix.page.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.syronix.common.web.WebSettings;
import com.syronix.export.HybridManager;
import com.syronix.export.IHybridProvider;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.widget.CacheHybridWebView;

/**
 * JavaScript and DOM storage on, the wide viewport as the params say, the app's user agent added.
 * The web view keeps its chrome client.
 */
public class DefaultHybridSetting implements IHybridSetting<WebSettings, BaseHybridParamsInfo> {

    @Override
    public void toSetting(Activity activity, CacheHybridWebView webView, BaseHybridParamsInfo params) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(params != null && params.useWideViewPort);
        settings.setLoadWithOverviewMode(params != null && params.useWideViewPort);
        IHybridProvider provider = HybridManager.getInstance().getHybridProvider();
        String extra = provider == null ? null : provider.getExtraUserAgent();
        if (!TextUtils.isEmpty(extra)) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + extra);
        }
    }

    /**
     * The platform's settings object is not of the container's type: none.
     */
    @Override
    public WebSettings getWebSettings() {
        return null;
    }
}
