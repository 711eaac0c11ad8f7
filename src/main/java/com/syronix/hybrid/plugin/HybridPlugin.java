package com.syronix.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * A native plugin that pages call by its actions.
 */
public abstract class HybridPlugin {

    /**
     * A result for an activity that one of the plugin's actions started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
