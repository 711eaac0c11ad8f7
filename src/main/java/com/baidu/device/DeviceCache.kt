/*
 * Holds device strings in volatile companion fields, so a read on any thread sees the latest
 * write, and hands out the first one through a getter.
 */
package com.baidu.device

/**
 * 设备缓存
 */
class DeviceCache {
    companion object {
        @Volatile
        private var cachedDeviceId: String = ""

        @Volatile
        private var _legacyCache: String = ""

        /**
         * Returns the cached device value.
         */
        fun getCachedValue(): String {
            return cachedDeviceId
        }
    }
}
