/*
 * Storage read/write checker that supplies its permissions and dialog texts, and sets a preference
 * flag whenever its request dialog appears. JvmOverloads gives Java callers a one-argument
 * constructor, with showFailToast defaulting to true.
 */
package com.syronix.xiaolushizi.permission

import android.Manifest
import android.app.Activity
import com.baidu.homework.common.utils.PreferenceUtils
import com.unity3d.player.R
import com.syronix.xiaolushizi.base.PermissionPreference

/**
 * 文件读写权限
 */
class StoragePermissionChecker @JvmOverloads constructor(activity: Activity?, showFailToast: Boolean = true) :
    AbstractPermissionChecker(activity, showFailToast) {

    override fun requestTitle(): CharSequence? = activity?.getString(R.string.request_storage_permission_title)

    override fun requestMessage(): CharSequence? =
        activity?.getString(R.string.request_storage_permission_title_content)

    override fun rejectMessage(): CharSequence? =
        activity?.getString(R.string.request_storage_always_reject_permission_title_content)

    override fun permissions(): Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Runs on every display of a request dialog, whatever button is chosen, so the flag records
     * that the dialog was shown, not that access was granted.
     */
    override fun requestDialogShowed() {
        PreferenceUtils.setBoolean(PermissionPreference.GALLERY_PERMISSION_GRANTED, true)
    }
}
