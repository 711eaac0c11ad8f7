package com.dradenor.nlog.config

/**
 * Where the tracker's configuration lives; "%s" in either URL stands for the appId.
 */
class TrackerConfiguration(
    val appId: String,
    val configUrl: String,
    val testConfigUrl: String
) {
    var isTest = false
        private set

    fun useTestConfigUrl(test: Boolean): TrackerConfiguration {
        isTest = test
        return this
    }
}
