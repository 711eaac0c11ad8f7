/*
 * Contract for a receiver that records EventData against the Activity it happened in.
 */
package com.dradenor.doraemon.tracker.listener

import android.app.Activity
import com.dradenor.doraemon.common.data.EventData

/**
 * Desc: 定义接口监听页面事件
 */
interface IEventData {

    fun addEventData(activity: Activity, eventData: EventData)
}
