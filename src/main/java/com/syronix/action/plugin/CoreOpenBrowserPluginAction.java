/*
 * Hands the page's URL to the system as a view intent, so that an app which handles it, usually a
 * browser, opens it.
 */
package com.syronix.action.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_openBrowserModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Opens the URL in the browser.
 */
public class CoreOpenBrowserPluginAction {

    public void onPluginAction(PluginCall call, HYCore_openBrowserModel.Param param, Callback<HYCore_openBrowserModel.Result> callback) {
        HYCore_openBrowserModel.Result result = new HYCore_openBrowserModel.Result();
        // An empty URL starts nothing and leaves status at its default.
        if (!TextUtils.isEmpty(param.url)) {
            try {
                // Status becomes 1 once the system accepts the intent. ActivityNotFoundException
                // means that no installed app handles this URI.
                call.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param.url)));
                result.status = 1;
            } catch (ActivityNotFoundException e) {
                result.status = 0;
            }
        }
        callback.callback(result);
    }
}
