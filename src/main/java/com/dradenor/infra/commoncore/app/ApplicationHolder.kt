/*
 * Holds the process Application in a volatile singleton that CommonCoreConfig.init sets and
 * getInstance reads.
 */
package com.dradenor.infra.commoncore.app

import android.app.Application

/**
 * Application 持有类
 */
class ApplicationHolder(
    val application: Application
) {

    companion object {

        @Volatile
        private var instance: ApplicationHolder? = null

        @JvmStatic
        internal fun init(context: Application) {
            // Each call replaces any earlier holder; the guard against repeat calls lives in
            // CommonCoreConfig.
            instance = ApplicationHolder(context)
        }

        @JvmStatic
        fun getInstance(): ApplicationHolder = instance
            ?: throw RuntimeException("AbsApplication 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化")
    }
}
