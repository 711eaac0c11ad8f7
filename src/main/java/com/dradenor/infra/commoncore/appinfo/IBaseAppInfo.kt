/*
 * Declares the app metadata contract that is read through BaseAppInfo and InitApplication, plus a
 * companion of shared default values. Implementations supply the version, release flags,
 * identifiers and channel. The properties are read-only vals, so an implementation decides whether
 * they stay fixed or are computed on each read.
 */
package com.dradenor.infra.commoncore.appinfo

/**
 * APP基本信息
 */
interface IBaseAppInfo {

    /**
     * 版本名称
     */
    val versionName: String

    /**
     * 版本code号
     */
    val versionCode: Int

    /**
     * 是否是生产环境
     */
    val isReleased: Boolean

    /**
     * 如果是Debug或RD Application, 会返回true
     */
    val isQaOrDebug: Boolean

    /**
     * cuid
     */
    val cuid: String

    /**
     * 渠道
     */
    val channel: String

    /**
     * AppId
     */
    val appId: String

    /**
     * 设备号
     */
    val did: String

    /**
     * 广告号
     */
    val adid: String

    /**
     * DEFAULT_CUID is built by const string templating from DEFAULT_DID plus a "|0" suffix, so
     * changing the device default also changes the cuid default.
     */
    companion object {

        /**
         * 统一的默认属性配置
         */

        /**
         * 默认设备号
         */
        const val DEFAULT_DID = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"

        /**
         * 默认cuid
         */
        const val DEFAULT_CUID = "$DEFAULT_DID|0"

        /**
         * 默认广告号
         */
        const val DEFAULT_ADID = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"

        /**
         * 默认渠道
         */
        const val DEFAULT_CHANNEL = "unknown"

        /**
         * 默认AppId
         */
        const val DEFAULT_APP_ID = "unknown"

        /**
         * 默认versionName
         */
        const val DEFAULT_VERSION_NAME = "0.0.0"

        /**
         * 默认versionCode
         */
        const val DEFAULT_VERSION_CODE = 0

    }

}
