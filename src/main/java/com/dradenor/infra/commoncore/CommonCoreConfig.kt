/*
 * Runs one-time setup of the shared Application holder and app-info source; the first call wins,
 * and later calls return without replacing either one.
 */
package com.dradenor.infra.commoncore

import android.app.Application
import com.dradenor.infra.commoncore.app.ApplicationHolder
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo

object CommonCoreConfig {

    @Volatile
    private var isInitialized = false

    /**
     * 基础组件初始化，重复调用不生效
     */
    @JvmStatic
    fun init(context: Application, appInfo: IBaseAppInfo) {
        // Arguments passed to later calls are discarded, not merged.
        if (isInitialized) {
            return
        }
        ApplicationHolder.init(context)
        BaseAppInfo.init(appInfo)
        isInitialized = true
    }

}
