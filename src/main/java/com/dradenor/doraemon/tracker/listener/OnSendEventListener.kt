/*
 * Callback contract told of an event send, with a route and EventType.
 */
package com.dradenor.doraemon.tracker.listener

import com.dradenor.doraemon.common.constant.EventType

interface OnSendEventListener {

    fun onSendEvent(route:String,type: EventType)
}
