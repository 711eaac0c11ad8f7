package com.syronix.action.plugin;

import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Asks for the permission of the page's applyStoragePermission.
 */
public abstract class CoreApplyStoragePermissionPluginAction extends CoreApplyPermissionPluginAction {

    public CoreApplyStoragePermissionPluginAction(PluginCall call) {
        super(call);
    }
}
