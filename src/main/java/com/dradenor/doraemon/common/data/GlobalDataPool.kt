package com.dradenor.doraemon.common.data

/**
 * Data shared by every page record ("gl"): app id and version, channel, device and user.
 */
class GlobalDataPool(
    var aid: String = "",
    var av: String = "",
    var channel: String = "",
    var fr: String = "",
    var i: String = "",
    var ip: String = "",
    var l: String = "",
    var mc: String = "",
    var op: String = "",
    var paid: String = "",
    var plat: String = "",
    var s: String = "",
    var sdkVersion: String = "",
    var sv: String = "",
    var un: String = ""
)
