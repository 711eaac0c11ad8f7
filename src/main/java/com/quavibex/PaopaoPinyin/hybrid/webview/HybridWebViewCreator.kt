/*
 * Builds the parts a hybrid page needs. These are a transparent, scroll-bar-free
 * KidCacheHybridWebView whose chrome client passes titles on, default settings, intent params, a
 * route URL loader, and a provider factory for sharing, loading and back presses. The
 * HybridPageListener given to the constructor supplies the context and route scheme, and it
 * receives page start, finish, title and close events. createStartTime is set in createWebView and
 * later passed to onPageFinished2, so createWebView has to run before a page finishes for that
 * time to be set.
 */
package com.quavibex.PaopaoPinyin.hybrid.webview

import android.graphics.Bitmap
import com.quavibex.PaopaoPinyin.hybrid.HybridIntentParams
import com.quavibex.PaopaoPinyin.hybrid.HybridPageListener
import com.quavibex.PaopaoPinyin.hybrid.NoNetworkLoadingProvider
import com.quavibex.PaopaoPinyin.hybrid.R
import com.quavibex.PaopaoPinyin.hybrid.RouteUrlLoader
import com.quavibex.PaopaoPinyin.hybrid.share2.ShareProviderImpl
import com.quavibex.PaopaoPinyin.hybrid.widgets.KidCacheHybridWebView
import com.syronix.common.web.WebChromeClient
import com.syronix.common.web.WebSettings
import com.syronix.common.web.WebView
import com.syronix.page.IUrlLoader
import com.syronix.page.listener.BasePageStatusAdapter
import com.syronix.page.model.BaseHybridParamsInfo
import com.syronix.page.provider.BackPressedProvider
import com.syronix.page.provider.IBackPressedProvider
import com.syronix.page.provider.ILoadingProvider
import com.syronix.page.provider.IProviderFactory
import com.syronix.page.provider.IShareProvider
import com.syronix.page.provider.ProviderFactory
import com.syronix.page.setting.DefaultHybridSetting
import com.syronix.page.setting.IHybridSetting
import com.syronix.widget.CacheHybridWebView
import com.dradenor.fmp.sdk.ZLog

/**
 * Creates the hybrid WebView and the components used by its page.
 */
open class HybridWebViewCreator(private val container: HybridPageListener) {
    /**
     * Stays 0 until createWebView runs, and it is reset on every call.
     */
    private var createStartTime = 0L
    private val logTag = "webview_creator"
    open fun createWebView(): CacheHybridWebView {
        createStartTime = System.currentTimeMillis()
        val webView = KidCacheHybridWebView(container.getContext(), false)
        webView.getView().isVerticalScrollBarEnabled = false
        // The logged useTime only covers building the view and turning off its scroll bar.
        ZLog.d(
            logTag,
            "createWebView.onPageFinished() called with: useTime = [" + (System.currentTimeMillis() - createStartTime) + "]"
        )
        // Colour 0 is fully transparent, so whatever lies behind the view shows through until the
        // page paints.
        webView.getView().setBackgroundColor(0)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap {
                // A 1x1 alpha-only bitmap takes the place of the default video poster, so no
                // poster image is drawn.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                // A null view or title is dropped, because the listener only accepts non-null
                // values.
                if (view != null && title != null)
                    container.onTitleReceived(view, title)
            }
        })
        // Stores the page's router scheme on the view under the webView_route id.
        webView.setTag(R.id.webView_route, container.hybridParamsInfo.mRouterScheme)
        return webView
    }

    fun createHybridSetting(): IHybridSetting<out WebSettings, out BaseHybridParamsInfo>? {
        return DefaultHybridSetting()
    }

    fun createHybridParamsInfo(): BaseHybridParamsInfo? {
        return HybridIntentParams()
    }

    fun createUrlLoader(): IUrlLoader? {
        return RouteUrlLoader()
    }

    fun createProviderFactory(): IProviderFactory? {
        return object : ProviderFactory() {
            override fun createShareProvider(): IShareProvider? {
                return ShareProviderImpl()
            }

            override fun createLoadingProvider(): ILoadingProvider? {
                return NoNetworkLoadingProvider()
            }

            override fun createBackPressedProvider(): IBackPressedProvider? {
                return object : BackPressedProvider() {
                    override fun closePage() {
                        // The native callback JSON is sent only once the page has finished
                        // loading. The activity is then finished and the host is told to close
                        // either way.
                        if (webView != null && mHybridController.isPageFinished) {
                            webView.callNativeCallback("{\"action_type\":\"pinyin\",\"data\":\"\"}")
                        }

                        activity.finish()
                        container.onClose()
                    }
                }
            }
        }
    }

    fun createPageStatusAdapter(): BasePageStatusAdapter? {
        return object : BasePageStatusAdapter() {
            override fun onPageStarted(webView: WebView, s: String, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
                container.onPageStarted(webView, s, bitmap)
            }

            override fun onPageFinished(webView: WebView, s: String) {
                super.onPageFinished(webView, s)
                // The start time passed on is when the WebView was created, and isReceivedError
                // comes from the base adapter's state.
                container.onPageFinished2(
                    webView, s, isReceivedError, createStartTime
                )
            }
        }
    }
}
