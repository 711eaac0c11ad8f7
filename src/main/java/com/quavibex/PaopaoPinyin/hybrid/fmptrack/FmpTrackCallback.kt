package com.quavibex.PaopaoPinyin.hybrid.fmptrack

import com.syronix.page.listener.BasePageStatusAdapter
import com.syronix.widget.CacheHybridWebView

/**
 * A page whose first load time is tracked.
 */
interface FmpTrackCallback {
    fun getPageUrl(): String

    fun getWebView(): CacheHybridWebView?

    fun getPageStatusListener(): BasePageStatusAdapter?
}
