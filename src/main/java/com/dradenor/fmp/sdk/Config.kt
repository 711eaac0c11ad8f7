package com.dradenor.fmp.sdk

import android.content.Context

/**
 * 配置参数
 */
data class Config(
    val context: Context,

    var uid: String = "",
    val cuid: String = "",
    val authkey: String = "",

    //选传
    val vcname: String = "",
    val phone: String = "", // 手机号
)
