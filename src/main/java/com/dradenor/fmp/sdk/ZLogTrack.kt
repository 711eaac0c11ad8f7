/*
 * Fluent builder for a tracking record: each setter stores one field and returns the same instance
 * so calls can chain, and commit hands the record to ZLogTrackManager.saveLog. Fields never set
 * keep their defaults, -1 for errorCode and empty text for the rest.
 */
package com.dradenor.fmp.sdk

/**
 * sample:
 *  ZLogTrack.create().setName("page_load").setStep("page_main").commit()
 *  ZLogTrack.create().setName("page_load").setStep("page_schema").setErrorReason("message").commit()
 */
class ZLogTrack {

    companion object {
        /**
         * Lets Java callers write ZLogTrack.create() without going through Companion.
         */
        @JvmStatic
        fun create(): ZLogTrack {
            return ZLogTrack()
        }
    }

    private var name: String = ""
    private var errorCode: Int = -1
    private var errorReason: String = ""
    private var step: String = ""
    private var ext1: String = ""
    private var ext2: String = ""
    private var content: String = ""

    fun setName(name: String) = apply { this.name = name }

    fun getName() = name

    fun setErrorCode(errorCode: Int) = apply { this.errorCode = errorCode }

    fun getErrorCode() = errorCode

    fun setErrorReason(errorReason: String) = apply { this.errorReason = errorReason }

    fun getErrorReason() = errorReason

    fun setStep(step: String) = apply { this.step = step }

    fun getStep() = step

    fun setExt1(ext: String) = apply { this.ext1 = ext }

    fun getExt1() = ext1

    fun setExt2(ext: String) = apply { this.ext2 = ext }

    fun getExt2() = ext2

    fun setContent(content: String) = apply { this.content = content }

    fun getContent() = content

    /**
     * Each call passes this same instance again, so calling commit twice submits it twice.
     */
    fun commit() {
        ZLogTrackManager.saveLog(this)
    }

}
