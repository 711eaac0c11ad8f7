/*
 * On Android 6.0 through 8.1 this background job compares the CPU bitness saved in preferences
 * with the current one. When they differ, it clears WebView's Chromium preferences and deletes its
 * GPU cache folders. The check saves the new bitness before anything is deleted, so each change
 * triggers one wipe and later runs do nothing until the bitness changes again.
 */
package com.quavibex.PaopaoPinyin.hybrid

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.work.Worker
import com.syronix.xiaolushizi.CommonPreference
import com.syronix.xiaolushizi.base.BaseApplication
import com.dradenor.nlog.utils.CpuAbiUtils
import java.io.File

/**
 * Background worker that clears WebView GPU caches when the recorded CPU bitness changes
 * (Android 6.0 to 8.1 only).
 */
class ClearWebViewCacheWorker: Worker() {
    override fun work() {
        if (needsCacheReset()) {
            clearGpuCaches()
        }
    }

    /**
     * Checks whether the cache directories should be cleared and records the current bitness.
     *
     * @return `true` if caches should be reset, otherwise `false`.
     */
    private fun needsCacheReset(): Boolean {
        // Outside API 23 to 27 the preference is neither read nor written, and the method returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            val currentAbi = PreferenceUtils.getString(CommonPreference.SP_WEBVIEW_CACHE)
            // The stored value is always "64" or "32", so comparing it with the saved string tells
            // whether the process bitness has changed.
            val newAbi = if (CpuAbiUtils.is64Bit()) "64" else "32"
            if (newAbi != currentAbi) {
                // The new value is saved before the wipe runs. A wipe that throws is therefore not
                // retried on the next run.
                PreferenceUtils.setString(CommonPreference.SP_WEBVIEW_CACHE, newAbi)
                return true
            }
        }
        return false
    }

    /**
     * Removes cached GPU artifacts from WebView data directories.
     */
    private fun clearGpuCaches() {
        try {
            val appContext = BaseApplication.getApplication()
            val chromiumPrefs: SharedPreferences =
                appContext.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
            // apply() writes the empty preferences asynchronously, so the folder deletes below do
            // not wait for it.
            chromiumPrefs.edit().clear().apply()

            // The path is built from the parent of filesDir, the app's data directory, as
            // <data>/app_webview/GPUCache.
            val gpuCacheDir =
                File(
                    "${appContext.filesDir?.parentFile?.absolutePath}${File.separator}app_webview${File.separator}GPUCache",
                )
            if (gpuCacheDir.exists()) {
                FileUtils.deleteDir(gpuCacheDir)
            }

            // This applies the same deletion to the GPU cache under the Default profile folder
            // inside app_webview.
            val defaultCacheDir =
                File(
                    "${appContext.filesDir?.parentFile?.absolutePath}${File.separator}app_webview${File.separator}Default${File.separator}GPUCache",
                )
            if (defaultCacheDir.exists()) {
                FileUtils.deleteDir(defaultCacheDir)
            }
        } catch (e: Exception) {
            // An exception at any step is printed, and the remaining steps are skipped.
            e.printStackTrace()
        }
    }

    companion object {
    }
}
