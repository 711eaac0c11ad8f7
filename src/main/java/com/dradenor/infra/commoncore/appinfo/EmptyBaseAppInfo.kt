/*
 * Fixed fallback values that BaseAppInfo serves before init, so reads get defaults instead of null
 * or an exception.
 */
package com.dradenor.infra.commoncore.appinfo

/**
 * 默认配置
 * 可以避免未初始化的异常，使用较为分散则无法使用
 */
internal class EmptyBaseAppInfo : IBaseAppInfo {
    override val versionName: String
        get() = "0.0.0"

    override val versionCode: Int
        get() = 0

    /**
     * With nothing registered, the app reports release rather than QA or debug.
     */
    override val isReleased: Boolean
        get() = true

    override val isQaOrDebug: Boolean
        get() = false

    /**
     * These literals equal the DEFAULT_* constants in IBaseAppInfo's companion.
     */
    override val cuid: String
        get() = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0"

    override val channel: String
        get() = "unknown"

    override val appId: String
        get() = "unknown"

    override val did: String
        get() = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"

    override val adid: String
        get() = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"
}
