/*
 * Opens the phone's dialer prefilled with the page's number through ACTION_DIAL, which needs no
 * call permission. It answers status 1, or 0 for an empty number.
 */
package com.syronix.action.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_dialModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Opens the dialer with the number.
 */
public class CoreDialPluginAction {

    public void onPluginAction(PluginCall call, HYCore_dialModel.Param param, Callback<HYCore_dialModel.Result> callback) {
        HYCore_dialModel.Result result = new HYCore_dialModel.Result();
        if (!TextUtils.isEmpty(param.phone)) {
            // For example, phone "12345" becomes tel:12345. If startActivity throws, status is
            // never set and no answer is sent.
            call.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + param.phone)));
            result.status = 1;
        }
        callback.callback(result);
    }
}
