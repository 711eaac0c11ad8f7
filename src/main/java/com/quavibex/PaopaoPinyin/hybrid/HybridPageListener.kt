package com.quavibex.PaopaoPinyin.hybrid

import android.content.Context
import android.graphics.Bitmap
import com.syronix.common.web.WebView
import com.syronix.page.model.BaseHybridParamsInfo

/**
 * Lets the WebView creator reach its host page: it supplies the context and page parameters, and
 * it receives page start, finish with error flag and start time, title and close events.
 */
interface HybridPageListener {
    fun getContext(): Context

    fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished2(webView: WebView?, url: String?, isReceivedError: Boolean, startLoadTime: Long)
    fun onClose()
    val hybridParamsInfo: BaseHybridParamsInfo

    fun onTitleReceived(webView: WebView, title: String)
}
