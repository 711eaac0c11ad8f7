/*
 * Obtained through the router as a service. checkPermission answers through the granted or denied
 * action, and the settings page reports back either as an activity result carrying code or through
 * the callback.
 */
package com.baidu.homework.permission.api;

import android.app.Activity;

import com.dradenor.router.IServiceProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Requests runtime permissions and opens the system settings page.
 */
public interface IPermissionApplyService extends IServiceProvider {
    void checkPermission(Action<List<String>> granted, Action<List<String>> denied, String... permissions);

    void startSystemSettingPageForResult(Activity activity, int code);

    void startSystemSettingPageForResult(Setting.Action callback);
}
