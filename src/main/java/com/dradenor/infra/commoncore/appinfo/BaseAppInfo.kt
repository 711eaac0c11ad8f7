/*
 * Wraps a caller-supplied IBaseAppInfo behind a volatile singleton that starts as
 * EmptyBaseAppInfo. Each getter forwards to the wrapped object on every read, so values that the
 * supplied implementation computes or changes show through.
 */
package com.dradenor.infra.commoncore.appinfo

/**
 * APP基本信息
 */
class BaseAppInfo private constructor(
    private val baseAppInfo: IBaseAppInfo
) : IBaseAppInfo {

    override val versionName get() = baseAppInfo.versionName

    override val versionCode get() = baseAppInfo.versionCode

    override val isReleased get() = baseAppInfo.isReleased

    override val isQaOrDebug get() = baseAppInfo.isQaOrDebug

    override val cuid get() = baseAppInfo.cuid

    override val channel get() = baseAppInfo.channel

    override val appId get() = baseAppInfo.appId

    override val did get() = baseAppInfo.did

    override val adid get() = baseAppInfo.adid

    companion object {

        @Volatile
        private var instance: IBaseAppInfo = EmptyBaseAppInfo()

        @JvmStatic
        internal fun init(appInfo: IBaseAppInfo) {
            instance = BaseAppInfo(appInfo)
        }

        @JvmStatic
        fun getInstance(): IBaseAppInfo {
            // Kotlin's assert throws AssertionError only when JVM assertions are enabled;
            // otherwise the EmptyBaseAppInfo defaults are returned as they are.
            assert(
                instance !is EmptyBaseAppInfo
            ) { "BaseAppInfo 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化" }
            return instance
        }

    }

}
