package com.syronix.action.plugin;

import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Asks for the permission of the page's applyCameraPermission.
 */
public abstract class CoreApplyCameraPermissionPluginAction extends CoreApplyPermissionPluginAction {

    public CoreApplyCameraPermissionPluginAction(PluginCall call) {
        super(call);
    }
}
