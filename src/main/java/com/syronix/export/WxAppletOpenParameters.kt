/*
 * Read-only parameters passed to openWxApplet; as a data class it gets equality, copy and
 * toString.
 */
package com.syronix.export

data class WxAppletOpenParameters(
    val userName: String,
    val path: String,
    val type: Int,
    val handlesURLScheme: Int,
    val flowPond: String
)
