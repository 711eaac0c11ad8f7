package com.syronix.hybrid.plugin.call;

import android.app.Activity;

/**
 * One call of a plugin action: who called it and under which name.
 */
public interface PluginCall {
    String getActionName();

    Activity getActivity();
}
