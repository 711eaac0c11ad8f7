/*
 * Callback receiving a granted-or-denied result from a permission checker flow.
 */
package com.syronix.xiaolushizi.permission

/**
 * 鉴权结果回调
 */
interface OnPermissionStatusListener {
    fun onPermissionStatus(granted: Boolean)
}
