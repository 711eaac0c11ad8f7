/*
 * Process-wide entry point of the hybrid layer. It is a lazily created singleton that stores the
 * business provider and config, and on init it preloads preferences, sizes the WebView pool,
 * registers app lifecycle tracking and starts the plugin manager. When no provider or config was
 * supplied, the getters fall back to DefaultHybridProvider and a HybridConfig with Builder
 * defaults.
 */
package com.syronix.export;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.utils.DelayInitializer;
import com.syronix.action.HybridCoreActionManager;
import com.syronix.common.lifecycle.ApplicationObserver;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.exception.PluginLoadException;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.router.SPUtils;
import com.dradenor.base.ApplicationStatus;

import java.util.Map;

public class HybridManager {
    private IHybridProvider mHybridProvider;//业务提供的provider
    private HybridConfig hybridConfig;
    /**
     * Built only on the first getHybridConfig call that finds no config set.
     */
    private final DelayInitializer<HybridConfig> defaultHybridConfig = new DelayInitializer<>(new DelayInitializer.Creator<HybridConfig>() {
        @Override
        public HybridConfig create() {
            return new HybridConfig.Builder().build();
        }
    });

    private HybridManager() {

    }

    public static HybridManager getInstance() {
        return HybridManagerInner.sHybridManager;
    }

    /**
     * Order matters: the pool is sized from getHybridConfig, so the two-argument init sets the
     * config first; calling this overload with no config set uses the default one, whose cache
     * counts are 0.
     */
    public void init(IHybridProvider provider) {
        mHybridProvider = provider;

        SPUtils.preLoad();

        WebViewPoolUtil.getInstance().initWebViewPool(getHybridConfig().getWebViewCacheNum(), getHybridConfig().getX5WebViewCacheNum());

        // the observer reads the activity that ApplicationStatus tracks
        ApplicationStatus.init(InitApplication.getApplication());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        // A plugin load failure is only printed, and init still returns normally.
        try {
            HybridPluginManager.getInstance().init(InitApplication.getApplication());
        } catch (PluginLoadException e) {
            e.printStackTrace();
        }
    }

    public void init(HybridConfig config, IHybridProvider provider) {
        hybridConfig = config;
        init(provider);
    }

    /**
     * Created on the first call when init has not stored a provider; later calls return the same
     * instance.
     */
    public IHybridProvider getHybridProvider() {
        if (mHybridProvider == null) {
            mHybridProvider = new DefaultHybridProvider();
        }
        return mHybridProvider;
    }

    public HybridConfig getHybridConfig() {
        return hybridConfig != null ? hybridConfig : defaultHybridConfig.get();
    }

    /**
     * @param key    原来的 id
     * @param action 新的 action
     */

    @Deprecated
    public void setCoreAction(String key, String action) {
        // QA and debug builds fail fast here; other builds pass the override on to
        // HybridCoreActionManager.
        if (HybridCommon.isQaOrDebug()) {
            throw new RuntimeException("we do not allow app to rewrite core actions");
        } else {
            HybridCoreActionManager.setCoreAction(key, action);
        }
    }

    @Deprecated
    public void setCoreActionMap(Map<String, String> coreActionMap) {
        if (HybridCommon.isQaOrDebug()) {
            throw new RuntimeException("we do not allow app to rewrite core actions");
        } else {
            HybridCoreActionManager.setCoreActionMap(coreActionMap);
        }
    }

    /**
     * Holder class: the instance is created when this class is first loaded, on the first
     * getInstance call, and class initialization makes that happen only once.
     */
    private static class HybridManagerInner {
        private static final HybridManager sHybridManager = new HybridManager();

    }


}
