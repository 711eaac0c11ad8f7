package com.syronix.page.model;

import android.content.Intent;

import com.syronix.page.utils.HybridQueryParseUtils;

/**
 * Reads the page's address ("url" or "inputHtml" extra) and the flags in its URL.
 */
public class DefaultHybridParamsInfo extends BaseHybridParamsInfo {

    @Override
    public void parseData(Intent intent) {
        parseIntentData(intent);
        parseInputUrlParams();
    }

    /**
     * Sets url and html only when the intent has them, so a URL read from a VIEW uri stays.
     */
    protected void parseIntentData(Intent intent) {
        if (intent.hasExtra("url")) {
            inputUrl = intent.getStringExtra("url");
        }
        if (intent.hasExtra("inputHtml")) {
            inputHtml = intent.getStringExtra("inputHtml");
        }
        if (intent.hasExtra("loadingMode")) {
            loadingMode = intent.getStringExtra("loadingMode");
        }
    }

    protected void parseInputUrlParams() {
        sourceUrl = HybridQueryParseUtils.checkInputUrl(inputUrl);
        if (inputUrl != null && inputUrl.startsWith("zyb:")) {
            mRouterScheme = inputUrl;
        }
    }
}
