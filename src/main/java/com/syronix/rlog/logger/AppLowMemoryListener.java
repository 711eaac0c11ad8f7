/*
 * Calls RLog.flushLog when the system reports a UI-hidden, moderate or complete memory trim. Other
 * trim levels and the other two callbacks do nothing.
 */
package com.syronix.rlog.logger;

import android.content.ComponentCallbacks2;

class AppLowMemoryListener implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            // These three cases fall through to one shared flush.
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE://手机运行内存极低，kill掉后台进程
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE://后台进程列表中间位置，内存紧张
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN://界面已不可见
                RLog.flushLog();
                break;
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {

    }
}
