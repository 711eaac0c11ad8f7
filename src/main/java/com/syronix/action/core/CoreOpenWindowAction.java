/*
 * Opens pageUrl in another screen of the app. The provider supplies the class name, chosen by the
 * land query parameter, and the URL travels to that screen as the url extra. The method returns
 * without a word when the URL, the provider or the chosen class name is empty.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.export.HybridCommon;
import com.syronix.export.HybridManager;
import com.syronix.export.IHybridProvider;
import com.syronix.page.utils.HybridQueryParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * core_openWindow {pageUrl}: opens the page in the app's web screen (its landscape screen when the
 * URL says land=1).
 */
public class CoreOpenWindowAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        String pageUrl = params.optString("pageUrl");
        IHybridProvider provider = HybridManager.getInstance().getHybridProvider();
        if (TextUtils.isEmpty(pageUrl) || provider == null) {
            return;
        }
        // The default is 0. For example "page?land=1" picks the landscape activity, while a
        // missing or different value picks configDefaultOpenWindow.
        String window = HybridQueryParseUtils.getLiveQueryParameterInt(pageUrl, "land", 0) == 1
                ? provider.getLandscapeWebActivity() : provider.configDefaultOpenWindow();
        if (TextUtils.isEmpty(window)) {
            return;
        }
        // With no activity the application context starts the screen. Starting from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which is why the flag is added below.
        Context context = activity != null ? activity : HybridCommon.getApplication();
        Intent intent = new Intent().setClassName(context, window).putExtra("url", pageUrl);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
