/*
 * Asks for one Android permission on behalf of a plugin call and reports 1 or 0 through
 * returnApplyCallback, which each subclass implements. A permission already held answers at once.
 * Otherwise PermissionCheck prompts on the call's activity, and the grant or denial action gives
 * the answer.
 */
package com.syronix.action.plugin;

import com.dradenor.permission.PermissionCheck;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Asks for a permission for the page; the answer is 1 when the app holds it, 0 when refused.
 */
public abstract class CoreApplyPermissionPluginAction {
    private final PluginCall call;

    public CoreApplyPermissionPluginAction(PluginCall call) {
        this.call = call;
    }

    protected abstract void returnApplyCallback(int permission);

    public void applyPermission(String action, String permission) {
        if (PermissionCheck.hasPermissions(call.getActivity(), permission)) {
            returnApplyCallback(1);
            return;
        }
        // The first Action runs on grant and the second on denial; neither reads the list of
        // permission names it receives.
        PermissionCheck.checkPermission(call.getActivity(), new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                returnApplyCallback(1);
            }
        }, new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                returnApplyCallback(0);
            }
        }, permission);
    }
}
