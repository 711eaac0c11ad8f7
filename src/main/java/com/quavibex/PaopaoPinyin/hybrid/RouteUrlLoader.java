/*
 * Loads a hybrid page into the web view from its params. A source URL is posted or fetched, and it
 * is first rewritten through the router when it uses the zyb: scheme. With no URL, any inline HTML
 * is loaded against the network host. Both static helpers return their input unchanged, so only
 * the router lookup alters the URL.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.text.TextUtils;

import com.baidu.homework.base.NetConfig;
import com.syronix.page.IUrlLoader;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.router.RouterManager;
import com.syronix.widget.CacheHybridWebView;

import java.util.HashMap;

/**
 * 自定义路由URL加载器
 * 支持路由格式
 */
public class RouteUrlLoader implements IUrlLoader {
    @Override
    public void load(BaseHybridParamsInfo paramsInfo, CacheHybridWebView webView) {
        if (!TextUtils.isEmpty(paramsInfo.sourceUrl)) {
            // Only zyb: URLs go through the router: such a URL is replaced by whatever
            // queryRouteBy returns, and the result is written back into paramsInfo.
            if (paramsInfo.sourceUrl.startsWith("zyb:")) {
                paramsInfo.sourceUrl = resolveRoute(RouterManager.instance().queryRouteBy(paramsInfo.sourceUrl));
            }
            paramsInfo.sourceUrl = normalizeUrl(paramsInfo.sourceUrl);

            HashMap<String, String> headers = new HashMap<>();
            // A postFunction of 1 sends the postParam bytes as the body; any other value does a
            // plain load with an empty header map.
            if (paramsInfo.postFunction == 1) {
                webView.postUrl(paramsInfo.sourceUrl, paramsInfo.postParam.getBytes());
            } else {
                webView.loadUrl(paramsInfo.sourceUrl, headers);
            }
        } else if (!TextUtils.isEmpty(paramsInfo.inputHtml)) {
            // Inline HTML is used only when sourceUrl is empty; with both empty, nothing is
            // loaded.
            webView.loadDataWithBaseURL(NetConfig.getHost(), paramsInfo.inputHtml, "text/html", "utf-8", "");
        }
    }

    public static String resolveRoute(String sourceUrl) {

        return sourceUrl;
    }

    public static String normalizeUrl(String sourceUrl) {

        return sourceUrl;
    }
}
