/*
 * Holds display strings for network connection kinds, from 2G through 5G, plus wifi and others.
 */
package com.dradenor.doraemon.common.constant

class NetworkStatusType {
    companion object {
        const val N2G = "2G"
        const val N3G = "3G"
        const val N4G = "4G"
        const val N_5G = "5G"
        const val Wifi = "wifi"
        const val Others = "others"
    }
}
