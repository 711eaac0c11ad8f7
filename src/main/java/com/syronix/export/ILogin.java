package com.syronix.export;

import android.app.Activity;

import org.json.JSONObject;

/**
 * login takes a requestCode, so its result can come back through the calling Activity's result
 * callback.
 */
public interface ILogin {
    /**
     * 获取app内登录状态
     * @return
     */
    public boolean getLoginStatus();

    /**
     * 弹出登录页
     * @param activity
     * @param referExt
     */
    public void login(Activity activity, String referExt, int requestCode);


    /**
     * 弹出重新登陆页
     * @param iExportCallback
     */
    public void showReloginDialog(Activity activity, IExportCallback iExportCallback);

    /**
     * 同步登录状态
     * @param login
     */
    public boolean syncH5LoginStatus(Activity activity, boolean login, JSONObject data);
}
