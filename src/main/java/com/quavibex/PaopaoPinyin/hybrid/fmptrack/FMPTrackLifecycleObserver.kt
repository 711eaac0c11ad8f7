package com.quavibex.PaopaoPinyin.hybrid.fmptrack

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dradenor.fmp.sdk.ZLog

/**
 * Logs how long the page took from its screen's creation to its first resume with a loaded page.
 */
class FMPTrackLifecycleObserver(private val callback: FmpTrackCallback) : DefaultLifecycleObserver {
    private var createTime = 0L
    private var tracked = false

    override fun onCreate(owner: LifecycleOwner) {
        createTime = System.currentTimeMillis()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!tracked && callback.getWebView() != null) {
            tracked = true
            ZLog.d("fmp_track", "page " + callback.getPageUrl() + " shown after " +
                    (System.currentTimeMillis() - createTime) + " ms")
        }
    }
}
