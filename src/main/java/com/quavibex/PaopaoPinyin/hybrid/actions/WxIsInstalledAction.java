/*
 * Tells the web page whether the package "com.tencent.mm" is installed. It asks the package
 * manager for that package's info and replies with {"is": true} or {"is": false}.
 */
package com.quavibex.PaopaoPinyin.hybrid.actions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "core_wxisinstalled")
public class WxIsInstalledAction extends WebAction {


    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback callback) throws JSONException {
        boolean isInstall = isWxAppInstalledAndSupported(activity);
        JSONObject data = new JSONObject();
        data.put("is", isInstall);
        callback.call(data);
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWxAppInstalledAndSupported(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 判断应用是否已经安装
     *
     * @param context     上下文对象
     * @param packageName 应用包名(比如：com.tencent.mm（微信包名）)
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is reported as not installed, with no lookup.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            // Flags 0 asks for basic package info only, which is enough to prove the package
            // exists.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

}
