/*
 * Contract for permission checkers: query state, run the flow, show dialogs, list permissions.
 */
package com.syronix.xiaolushizi.permission

interface IPermissionChecker {
    val isGranted: Boolean
    fun check(listener: OnPermissionStatusListener?)
    fun showRequestDialog()
    fun <T : Enum<T>> showFakeDialog(sp: T, listener: OnPermissionStatusListener? = null)
    fun showRejectDialog()
    fun permissions(): Array<String>
}
