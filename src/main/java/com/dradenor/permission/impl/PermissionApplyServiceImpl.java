/*
 * Routes runtime permission requests through one of two request libraries, chosen by comparing the
 * current process name with the package name, and forwards results to the caller's granted and
 * denied callbacks. init must run before checkPermission or the callback-based settings overload,
 * since both read the stored context. The settings page can be opened either from a given activity
 * with a request code, or through AndPermission with a callback that fires on return.
 */
package com.dradenor.permission.impl;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;
import com.dradenor.livepermission.Action2;
import com.dradenor.livepermission.AndLivePermission;
import com.dradenor.permission.ProcessUtils;
import com.dradenor.permission.SettingPage;

import java.util.List;

public class PermissionApplyServiceImpl implements IPermissionApplyService {

    /**
     * Set only by init; reading it before then throws NullPointerException in checkPermission and
     * the callback-based settings overload.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void checkPermission(final Action<List<String>> granted, final Action<List<String>> denied, String... permissions) {
        // A process named exactly like the package, such as com.example, takes the first branch; a
        // name such as com.example:remote, or a null name, fails equals and takes the else branch.
        String processName = ProcessUtils.getCurrentProcessName(mContext);
        // The main process uses AndPermission; other processes use AndLivePermission
        if (mContext.getPackageName().equals(processName)) {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            // Either callback may be null; a null one makes that outcome a silent
                            // no-op.
                            if (granted != null) {
                                granted.onAction(list);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            if (denied != null) {
                                denied.onAction(list);
                            }
                        }
                    })
                    .start();
        } else {
            AndLivePermission.with(mContext)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action2<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            if (granted != null) {
                                granted.onAction(list);
                            }
                        }
                    })
                    .onDenied(new Action2<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            if (denied != null) {
                                denied.onAction(list);
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    public void startSystemSettingPageForResult(Activity activity, int code) {
        // Uses the supplied activity rather than mContext, so this overload works without a prior
        // init.
        new SettingPage(activity).start(code);
    }

    @Override
    public void startSystemSettingPageForResult(Setting.Action callback) {
        // Unlike the request-code overload, the return from settings is reported through the
        // callback instead of a result code.
        AndPermission.with(mContext)
                .runtime()
                .setting()
                .onComeback(callback)
                .start();
    }
}
