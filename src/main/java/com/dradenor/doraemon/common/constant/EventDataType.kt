/*
 * Lists string names for preset event kinds: page entry and exit, view show and hide, clicks, and
 * request start, success and failure.
 */
package com.dradenor.doraemon.common.constant

/**
 * @Description 事件类型
 */
class EventDataType {
    companion object {
        const val EVENT_TYPE_PAGE_IN = "pageIn"
        const val EVENT_TYPE_PAGE_OUT = "pageOut"
        const val EVENT_TYPE_VIEW_SHOW = "viewShow"
        const val EVENT_TYPE_VIEW_HIDE = "viewHide"
        const val EVENT_TYPE_CLICK = "click"
        const val EVENT_TYPE_REQ_START = "reqStart"
        const val EVENT_TYPE_REQ_SUCC = "reqSucc"
        const val EVENT_TYPE_REQ_FAIL = "reqFail"

        //自定义页面事件
        const val EVENT_TYPE_CREATE_PAGE = "createPage"
        /**
         * This pairs with createPage and is kept separate from pageIn and pageOut above.
         */
        const val EVENT_TYPE_DESTROY_PAGE = "destroyPage"
    }
}
