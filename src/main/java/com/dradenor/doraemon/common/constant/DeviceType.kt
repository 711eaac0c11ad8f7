/*
 * Holds lowercase platform names as string constants, with others as the catch-all for any
 * unlisted device.
 */
package com.dradenor.doraemon.common.constant

class DeviceType {
    companion object {
        const val android = "android"
        const val iphone = "iphone"
        const val ipad = "ipad"
        const val windows = "windows"
        const val mac = "mac"
        const val others = "others"
    }
}
