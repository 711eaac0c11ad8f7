/*
 * Router-provided tracker contract for exposure events described by EventConfiguration, including
 * a variant gated on fragment visibility. It also exposes a global key-value data map, a
 * test-state string, and per-Activity context data keyed by a class name.
 */
package com.syronix.nlog.api;

import android.app.Activity;

import com.dradenor.doraemon.tracker.config.EventConfiguration;
import com.dradenor.router.IServiceProvider;

public interface IZybTrackerService extends IServiceProvider {
    /**
     * NLOG 曝光接口
     */
    void addTrackerEvent(EventConfiguration config);

    /**
     * NLOG 曝光接口
     */
    void addTrackerOnFragmentVisible(EventConfiguration config, boolean fragmentVisible);

    /**
     * 获取测试状态
     */
    String getTestState();

    /**
     * 添加全局数据
     */
    void putGlobalDataMap(String type, String value);

    /**
     * ZybTracker 埋点设置数据
     * setContextsDataPool
     */
    void setContextsDataPool(Activity activity, String fullClassName);
}
