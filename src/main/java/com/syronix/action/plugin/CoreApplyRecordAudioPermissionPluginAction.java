package com.syronix.action.plugin;

import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Asks for the permission of the page's applyRecordAudioPermission.
 */
public abstract class CoreApplyRecordAudioPermissionPluginAction extends CoreApplyPermissionPluginAction {

    public CoreApplyRecordAudioPermissionPluginAction(PluginCall call) {
        super(call);
    }
}
