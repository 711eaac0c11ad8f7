/*
 * Holds two volatile strings in a companion object; only this class can write either one.
 */
package com.baidu.device

class DeviceInfo {
    companion object {
        @Volatile
        var cachedValue: String = ""
            private set

        @Volatile
        private var fallbackValue: String = ""
    }
}
