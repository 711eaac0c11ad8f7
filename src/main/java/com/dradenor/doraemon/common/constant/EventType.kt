/*
 * Enumerates preset and custom event kinds, and each kind carries a numeric code.
 */
package com.dradenor.doraemon.common.constant

enum class EventType(label: String, private val value: Int) {
    /**
     * 预置事件
     */
    PRESET("preset", 1),

    /**
     * 自定义事件
     */
    CUSTOM("custom", 2);

    /**
     * Returns the code as text, so PRESET gives "1"; label is never stored.
     */
    fun getValue() : String{
        return value.toString()
    }
}
