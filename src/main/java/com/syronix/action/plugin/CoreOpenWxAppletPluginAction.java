/*
 * Opens a WeChat mini program through the applet service from the service factory. Every outcome
 * goes through one WxAppletOpenCallback: success sends status 1, and an error sends its code and
 * message. The service's own callbacks and the local checks use that same callback, so the page
 * gets the same kind of answer either way.
 */
package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.dradenor.router.ServiceFactory;
import com.syronix.action.model.HYCore_openWxAppletModel;
import com.syronix.export.WxAppletInterface;
import com.syronix.export.WxAppletOpenCallback;
import com.syronix.export.WxAppletOpenParameters;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Opens a WeChat mini program through the app's applet service: status 1 when it opened, else 0
 * with the error (no applet name, or the app has no applet service).
 */
public class CoreOpenWxAppletPluginAction {

    public void onPluginAction(PluginCall call, HYCore_openWxAppletModel.Param param, final Callback<HYCore_openWxAppletModel.Result> callback) {
        WxAppletOpenCallback openCallback = new WxAppletOpenCallback() {
            @Override
            public void onSuccess() {
                HYCore_openWxAppletModel.Result result = new HYCore_openWxAppletModel.Result();
                result.status = 1;
                callback.callback(result);
            }

            @Override
            public void onError(int errorCode, String message) {
                HYCore_openWxAppletModel.Result result = new HYCore_openWxAppletModel.Result();
                // Only errorCode and message are set here; status keeps the Result's default.
                result.errorCode = errorCode;
                result.message = message;
                callback.callback(result);
            }
        };
        WxAppletInterface applet = ServiceFactory.getService(WxAppletInterface.class);
        // The name is checked before the service, so an empty name gives -1 even when no service
        // exists.
        if (TextUtils.isEmpty(param.userName)) {
            openCallback.onError(-1, "no userName");
        } else if (applet == null) {
            openCallback.onError(-2, "no applet service");
        } else {
            // A null path or flowPond is passed as "". type and handlesURLScheme go through
            // unchanged.
            applet.openWxApplet(new WxAppletOpenParameters(param.userName, param.path == null ? "" : param.path,
                    param.type, param.handlesURLScheme, param.flowPond == null ? "" : param.flowPond), openCallback);
        }
    }
}
