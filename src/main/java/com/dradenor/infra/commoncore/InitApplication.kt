/*
 * Static accessors that forward to the holders filled by CommonCoreConfig.init. Each property
 * calls BaseAppInfo.getInstance() on every read, so nothing is cached here and values follow
 * whichever source was registered. Before init, these properties fall back to the EmptyBaseAppInfo
 * defaults unless the assert in getInstance fires.
 */
package com.dradenor.infra.commoncore

import android.app.Application
import com.dradenor.infra.commoncore.app.ApplicationHolder
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo

object InitApplication {

    /**
     * 版本名称
     */
    @JvmStatic
    val versionName get() = BaseAppInfo.getInstance().versionName

    /**
     * 版本code号
     */
    @JvmStatic
    val versionCode get() = BaseAppInfo.getInstance().versionCode

    /**
     * 是否是生产环境
     */
    @JvmStatic
    val isReleased get() = BaseAppInfo.getInstance().isReleased

    /**
     * 如果是Debug或RD Application, 会返回true
     */
    @JvmStatic
    val isQaOrDebug get() = BaseAppInfo.getInstance().isQaOrDebug

    /**
     * cuid
     */
    @JvmStatic
    val cuid get() = BaseAppInfo.getInstance().cuid

    /**
     * 渠道
     */
    @JvmStatic
    val channel get() = BaseAppInfo.getInstance().channel

    /**
     * AppId
     */
    @JvmStatic
    val appId get() = BaseAppInfo.getInstance().appId

    /**
     * 设备号
     */
    @JvmStatic
    val did get() = BaseAppInfo.getInstance().did

    /**
     * 广告号
     */
    @JvmStatic
    val adid get() = BaseAppInfo.getInstance().adid

    /**
     * Application
     */
    @JvmStatic
    fun getApplication(): Application {
        // Unlike the info properties, this throws RuntimeException when init has not run, because
        // ApplicationHolder has no default instance.
        return ApplicationHolder.getInstance().application
    }
}
