/*
 * Drives a runtime-permission flow for an Activity and reports the outcome through an
 * OnPermissionStatusListener. check stores the listener in mStatusListener, then reports true at
 * once, shows an explanatory dialog whose right button starts the system request, or requests
 * directly when canShowDialog is false. A denied request may show a toast, and when the
 * permissions are permanently denied it shows a reject dialog offering the settings page.
 * showFakeDialog is a separate route that shows the request dialog without any system request.
 * Subclasses supply the permissions, title and messages, and may override button texts,
 * canShowDialog and requestDialogShowed.
 */
package com.syronix.xiaolushizi.permission

import android.app.Activity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.utils.PreferenceUtils
import com.unity3d.player.R
import com.yanzhenjie.permission.Action
import com.syronix.xiaolushizi.base.BaseApplication
import com.syronix.xiaolushizi.util.ActivityValidCheckUtil
import com.dradenor.permission.PermissionCheck

abstract class AbstractPermissionChecker(protected val activity: Activity?, private val showFailToast: Boolean) :
    IPermissionChecker {

    /**
     * Set by check and read by the dialog callbacks and the request callbacks, so a later check
     * call sends the results of a flow still in progress to the new listener.
     */
    protected var mStatusListener: OnPermissionStatusListener? = null

    /**
     * False whenever activity is null; otherwise it asks PermissionCheck about the permissions()
     * array, and it is evaluated again on every read.
     */
    override val isGranted: Boolean
        get() = activity != null && PermissionCheck.hasPermissions(
            activity,
            permissions()
        )

    /**
     * Default button labels come from shared string resources and are null when activity is null.
     */
    protected open fun requestLeftText(): CharSequence? = activity?.getString(R.string.permission_request_left_content)

    protected open fun requestRightText(): CharSequence? =
        activity?.getString(R.string.permission_request_right_content)

    protected open fun rejectLeftText(): CharSequence? = activity?.getString(R.string.permission_reject_left_content)

    protected open fun rejectRightText(): CharSequence? = activity?.getString(R.string.permission_reject_right_content)

    protected abstract fun requestTitle(): CharSequence?

    protected abstract fun requestMessage(): CharSequence?

    protected open fun canShowDialog(): Boolean = true

    /**
     * Hook run right after showRequestDialog or showFakeDialog displays its dialog, before the
     * user taps any button.
     */
    protected open fun requestDialogShowed() {}

    protected abstract fun rejectMessage(): CharSequence?

    override fun check(mStatusListener: OnPermissionStatusListener?) {
        // Stored before branching so that the dialog and request callbacks, which read the field,
        // report to this caller.
        this.mStatusListener = mStatusListener
        if (isGranted) {
            this.mStatusListener?.onPermissionStatus(true)
        } else if (canShowDialog()) {
            // The system request starts only from this dialog's right button.
            showRequestDialog()
        } else {
            // With dialogs disabled, the system request is made directly.
            requestPermission()
        }
    }

    override fun showRequestDialog() {
        // An unusable activity cannot host a dialog, so the else branch reports denial at once.
        if (ActivityValidCheckUtil.isValidActivity(activity)) {
            val dialogUtil = DialogUtil()
            dialogUtil.messageDialog(activity).apply {
                title(requestTitle())
                message(requestMessage())
                // Not cancelable, so the dialog ends only through one of its two buttons.
                cancelable(false)
                leftButton(requestLeftText())
                rightButton(requestRightText())
                clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        // Left button declines: false is reported and no system request is made.
                        mStatusListener?.onPermissionStatus(false)
                        dialogUtil.dismissDialog()
                    }

                    override fun OnRightButtonClick() {
                        // Right button dismisses first, then starts the system request, whose
                        // callbacks report the result.
                        dialogUtil.dismissDialog()
                        requestPermission()
                    }
                })
            }.show()
            requestDialogShowed()
        } else {
            mStatusListener?.onPermissionStatus(false)
        }
    }

    /**
     * Shows the same request dialog without any system request: the right button reports true and
     * the left reports false, to the given listener only. A true preference flag for sp skips the
     * dialog and reports true. mStatusListener is neither used nor changed.
     */
    override fun <T : Enum<T>> showFakeDialog(sp: T, listener: OnPermissionStatusListener?) {
        if (PreferenceUtils.getBoolean(sp)) {
            listener?.onPermissionStatus(true)
        } else if (ActivityValidCheckUtil.isValidActivity(activity)) {
            val util = DialogUtil()
            util.messageDialog(activity).apply {
                title(requestTitle())
                message(requestMessage())
                cancelable(false)
                leftButton(requestLeftText())
                rightButton(requestRightText())
                clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        listener?.onPermissionStatus(false)
                        util.dismissDialog()
                    }

                    override fun OnRightButtonClick() {
                        util.dismissDialog()
                        listener?.onPermissionStatus(true)
                    }
                })
            }.show()
            // In StoragePermissionChecker this sets GALLERY_PERMISSION_GRANTED, so a fake dialog
            // keyed by that flag appears once and afterwards reports true directly.
            requestDialogShowed()
        } else {
            listener?.onPermissionStatus(false)
        }
    }

    /**
     * Shown after a permanent denial. Both buttons report false, and the right one also opens the
     * settings page with request code REQ_PERMISSION_SETTING, whose result this class does not
     * read.
     */
    override fun showRejectDialog() {
        if (ActivityValidCheckUtil.isValidActivity(activity)) {
            val dialogUtil = DialogUtil()
            dialogUtil.messageDialog(activity).apply {
                message(rejectMessage())
                cancelable(false)
                leftButton(rejectLeftText())
                rightButton(rejectRightText())
                clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        mStatusListener?.onPermissionStatus(false)
                        dialogUtil.dismissDialog()
                    }

                    override fun OnRightButtonClick() {
                        mStatusListener?.onPermissionStatus(false)
                        dialogUtil.dismissDialog()
                        // If the settings page cannot be opened, the user gets a toast instead;
                        // false has already been reported.
                        try {
                            PermissionCheck.launchSettingPage(activity, REQ_PERMISSION_SETTING)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DialogUtil.showToast(
                                BaseApplication.getApplication()
                                    .getString(R.string.request_permission_jump_set_page_fail)
                            )
                        }

                    }
                })
            }.show()

        } else {
            mStatusListener?.onPermissionStatus(false)
        }
    }

    /**
     * False when activity is null, which sends the denial path straight to reporting false.
     */
    private fun isAlwaysReject(): Boolean =
        activity?.let {
            PermissionCheck.hasAlwaysDeniedPermission(it, *permissions())
        } ?: false


    private fun requestPermission() {
        val activity = activity
        // The first callback reports a fresh read of isGranted rather than the request's result;
        // the second is the denial path.
        PermissionCheck.checkPermission(activity, Action<MutableList<String>> { _ ->
            mStatusListener?.onPermissionStatus(isGranted)
        }, Action<MutableList<String>> { _ ->
            if (showFailToast) {
                requestFailToast()
            }
            // Only a permanent denial with dialogs allowed gets the reject dialog; any other
            // denial reports false.
            if (isAlwaysReject() && canShowDialog()) {
                showRejectDialog()
            } else {
                mStatusListener?.onPermissionStatus(false)
            }
        }, *permissions())
    }


    private fun requestFailToast() {
        // Exceptions are swallowed so that a failing toast cannot stop the denial path from
        // reporting.
        try {
            DialogUtil.showToast(
                BaseApplication.getApplication()
                    .getString(R.string.request_common_permission_fail_content)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
