package com.syronix.hybrid.plugin;

import android.app.Application;

import com.syronix.hybrid.plugin.exception.PluginLoadException;

/**
 * The native plugins that pages call.
 */
public class HybridPluginManager {
    private static final HybridPluginManager sInstance = new HybridPluginManager();
    private Application application;

    public static HybridPluginManager getInstance() {
        return sInstance;
    }

    public void init(Application application) throws PluginLoadException {
        this.application = application;
    }
}
