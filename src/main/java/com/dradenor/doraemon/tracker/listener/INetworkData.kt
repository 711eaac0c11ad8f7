/*
 * Contract for a receiver that records NetworkData, with a type string, against its Activity.
 */
package com.dradenor.doraemon.tracker.listener

import android.app.Activity
import com.dradenor.doraemon.common.data.NetworkData

/**
 * Desc: 定义接口监听网络请求数据
 */
interface INetworkData {

    fun addNetworkData(activity: Activity, type: String, netWorkData: NetworkData)
}
