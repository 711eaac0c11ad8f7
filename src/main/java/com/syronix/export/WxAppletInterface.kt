/*
 * Router service that opens a WxApplet and reports the outcome through a callback.
 */
package com.syronix.export

import com.dradenor.router.IServiceProvider

interface WxAppletInterface : IServiceProvider {
    fun openWxApplet(parameters: WxAppletOpenParameters, callback: WxAppletOpenCallback)
}
