/*
 * Contract for a receiver that registers tracking from an EventConfiguration.
 */
package com.dradenor.doraemon.tracker.listener

import com.dradenor.doraemon.tracker.config.EventConfiguration

interface IEventDataType {

    fun addTrackerEvent(config: EventConfiguration)

}
