/*
 * Receives the result of openWxApplet: either success, or an error code with a message.
 */
package com.syronix.export

interface WxAppletOpenCallback {
    fun onSuccess()
    fun onError(errorCode:Int,message:String)
}
