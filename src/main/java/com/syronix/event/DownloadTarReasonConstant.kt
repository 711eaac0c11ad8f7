/*
 * Holds the download reason codes as string constants, plus the key names that the reason code,
 * hashes, version offset and module name are paired with.
 */
package com.syronix.event

/**
 * 上报的原因
 */
object DownloadTarReasonConstant {
    /**
     * 重新下载的原因码
     */
    const val REASON_CODE_VERSION_OFFSET = "0"
    const val REASON_CODE_NEW = "1"
    const val REASON_DIFF_URL_NO_COMPARE = "2"
    const val REASON_DIFF_OVER_RETRY = "3"
    const val REASON_DIFF_HASH_ERROR = "4"
    const val REASON_DIFF_PATCH_ERROR = "5"
    /**
     * The negative codes are separate from the 0 to 5 run. All codes are strings, so compare them
     * as text, not as numbers.
     */
    const val REASON_DIFF_URL_NO_COMPARE_HAS_TAR = "-98"
    const val REASON_DIFF_URL_ERROR = "-99"


    const val PARAM_REASON_CODE = "dwStat"
    const val PARAM_OLD_TAR_HASH = "old_hash"
    const val PARAM_DIFF_HASH = "diff_hash"
    const val PARAM_NEW_TAR_HASH = "new_hash"
    const val PARAM_VER_OFFSET = "ver_offset"
    const val PARAM_MODULE_NAME = "moduleName"
}
