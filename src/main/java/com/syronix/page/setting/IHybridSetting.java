/*
 * Contract for applying parameter-driven configuration to a CacheHybridWebView inside an activity,
 * and for returning the typed web settings object.
 */
package com.syronix.page.setting;

import android.app.Activity;

import com.syronix.common.web.WebSettings;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.widget.CacheHybridWebView;

public interface IHybridSetting<T extends WebSettings, N extends BaseHybridParamsInfo> {
    void toSetting(Activity activity, CacheHybridWebView webView, N params);

    T getWebSettings();
}
