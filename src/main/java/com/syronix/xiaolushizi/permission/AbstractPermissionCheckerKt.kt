/*
 * Request code used when opening the permission settings page.
 */
@file:JvmName("AbstractPermissionCheckerKt")

package com.syronix.xiaolushizi.permission

const val REQ_PERMISSION_SETTING = 100
