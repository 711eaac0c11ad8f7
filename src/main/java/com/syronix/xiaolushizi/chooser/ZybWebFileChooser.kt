/*
 * Shows a bottom-sheet chooser for a web page's file input and sends the user's pick to the
 * camera, video capture, the gallery or the system document picker. `choose` takes the page's
 * accept types, `getSupportType` folds them into a bit flag plus a MIME list, and `showDialog`
 * hides rows based on that flag. Each chosen path starts an activity for result under
 * `HybridWebView.REQUEST_CODE_OPENFILECHOOSER`. Cancelling the dialog or being denied permission
 * calls `callbackNone`, which hands the web view a canceled result under that same request code.
 */
package com.syronix.xiaolushizi.chooser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.common.log.CommonLog
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.baidu.homework.common.ui.widget.HybridWebView
import com.unity3d.player.R
import com.syronix.design.dialog.DialogUtil
import com.syronix.xiaolushizi.base.PermissionPreference
import com.syronix.xiaolushizi.permission.OnPermissionStatusListener
import com.syronix.xiaolushizi.permission.StoragePermissionChecker
import com.syronix.xiaolushizi.util.ActivityValidCheckUtil
import com.syronix.xiaolushizi.util.CameraPermissionUtil
import com.syronix.xiaolushizi.util.photo.PhotoUtils

object ZybWebFileChooser {
    private val log = CommonLog.getLog("ZybWebFileChooser")

    /**
     * Zero is the starting value that the loop in getSupportType ORs type bits into.
     */
    private const val WEB_CHOOSE_NONE_TYPE = 0

    private const val WEB_CHOOSE_IMAGE_TYPE = 1

    //仅支持选择视频展示为视频
    private const val WEB_CHOOSE_VIDEO_TYPE = 2

    private const val WEB_CHOOSE_OTHER_TYPE = 4

    private const val WEB_CHOOSE_ALL_TYPE = 15

    private const val IMAGE_MIME_TYPE = "image/*"

    @JvmStatic
    fun choose(webView: HybridWebView?, acceptTypes: Array<String>?) {
        // contentToString on a null array logs the text "null" rather than throwing.
        log.i("acceptTypes: ${acceptTypes.contentToString()}")
        val activity = webView?.context as? Activity
        // The web view's context must be a live Activity; otherwise the method returns without
        // showing anything.
        if (webView == null || activity == null || activity.isFinishing || activity.isDestroyed) return
        val type = getSupportType(acceptTypes)
        showDialog(activity, webView, type.first, type.second)
    }

    private fun getSupportType(acceptTypes: Array<String>?): Pair<Int, List<String>> {
        var chooseType = WEB_CHOOSE_IMAGE_TYPE
        var mimeTypes = arrayListOf(IMAGE_MIME_TYPE)
        try {
            // Empty strings are dropped first, so an array of only "" takes the image default
            // below.
            val acceptTypeList = acceptTypes?.filter { it.isNotEmpty() }
            if (acceptTypeList.isNullOrEmpty()) {
                return Pair(chooseType, mimeTypes)
            }
            val types = arrayListOf<String>()
            acceptTypeList.forEach { acceptType ->
                if (TextUtils.isEmpty(acceptType)) return@forEach
                //某些页面使用 .jpg .png 的MimeType格式
                if (acceptType.startsWith(".")) {
                    // The dot is stripped because MimeTypeMap expects a bare extension; an
                    // extension it doesn't know adds nothing.
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(acceptType.substring(1))
                        ?.let { types.add(it) }
                } else {
                    types.add(acceptType)
                }
            }

            // If every entry was an unknown extension, the list is empty and the flag stays at the
            // none value.
            mimeTypes = types
            chooseType = WEB_CHOOSE_NONE_TYPE
            for (type: String in mimeTypes) {
                when {
                    type.startsWith("image/") -> {
                        chooseType = chooseType or WEB_CHOOSE_IMAGE_TYPE
                    }
                    type.startsWith("video/") -> {
                        chooseType = chooseType or WEB_CHOOSE_VIDEO_TYPE
                    }
                    "*/*" == type -> {
                        // This is a plain assignment, not an OR, so the wildcard overrides any
                        // bits gathered so far.
                        chooseType = WEB_CHOOSE_ALL_TYPE
                    }
                    else -> {
                        chooseType = chooseType or WEB_CHOOSE_OTHER_TYPE
                    }
                }
                // Once the flag is 15, later entries cannot change it, so the scan stops.
                if (chooseType == WEB_CHOOSE_ALL_TYPE) {
                    break
                }
            }
        } catch (e: Exception) {
            // Any exception falls back to the same image-only default used for empty input.
            chooseType = WEB_CHOOSE_IMAGE_TYPE
            mimeTypes = arrayListOf(IMAGE_MIME_TYPE)
        }
        return Pair(chooseType, mimeTypes)
    }

    /**
     * Builds the chooser view, hides rows that don't fit the flag, wires each row to its action,
     * and shows the dialog anchored at the bottom.
     */
    private fun showDialog(activity: Activity, webView: HybridWebView, chooseType: Int, mimeTypes: List<String>) {
        if (!ActivityValidCheckUtil.isValidActivity(activity)) return

        val dialogUtil = DialogUtil()
        val view = View.inflate(activity, R.layout.web_choose_dialog, null)
        val cameraTV = view.findViewById<TextView>(R.id.web_select_camera)
        val videoTV = view.findViewById<TextView>(R.id.web_select_video)
        val galleryTV = view.findViewById<TextView>(R.id.web_select_picture)
        val documentTV = view.findViewById<TextView>(R.id.web_select_document)
        val firstDivide = view.findViewById<View>(R.id.web_first_divider)
        val secondDivide = view.findViewById<View>(R.id.web_second_divider)
        val thirdDivide = view.findViewById<View>(R.id.web_third_divider)
        val cancelTV = view.findViewById<TextView>(R.id.web_select_cancel)

        // Only these exact flag values are matched; combined values such as 5, 6 or 7, and 0,
        // match no branch and leave every row visible.
        when (chooseType) {
            WEB_CHOOSE_IMAGE_TYPE -> {
                videoTV.visibility = View.GONE
                secondDivide.visibility = View.GONE
                documentTV.visibility = View.GONE
                thirdDivide.visibility = View.GONE
            }
            // Video-only leaves just the video row and cancel.
            WEB_CHOOSE_VIDEO_TYPE -> {
                cameraTV.visibility = View.GONE
                firstDivide.visibility = View.GONE
                galleryTV.visibility = View.GONE
                thirdDivide.visibility = View.GONE
                secondDivide.visibility = View.GONE
                documentTV.visibility = View.GONE
            }
            // A flag of only the other bit leaves just the document row, which opens the picker
            // with the collected MIME list.
            WEB_CHOOSE_OTHER_TYPE -> {
                cameraTV.visibility = View.GONE
                firstDivide.visibility = View.GONE
                videoTV.visibility = View.GONE
                secondDivide.visibility = View.GONE
                galleryTV.visibility = View.GONE
                thirdDivide.visibility = View.GONE
            }
            // Image plus video (3) hides the same rows as image-only, leaving camera and gallery.
            WEB_CHOOSE_IMAGE_TYPE or WEB_CHOOSE_VIDEO_TYPE -> {
                videoTV.visibility = View.GONE
                secondDivide.visibility = View.GONE
                documentTV.visibility = View.GONE
                thirdDivide.visibility = View.GONE
            }
            // The wildcard shows camera, video and gallery, but hides the document row.
            WEB_CHOOSE_ALL_TYPE -> {
                thirdDivide.visibility = View.GONE
                documentTV.visibility = View.GONE
            }
        }

        // Each row closes the dialog before starting its action.
        cameraTV.setOnClickListener {
            dialogUtil.dismissViewDialog()
            selectCamera(activity, webView)
        }
        videoTV.setOnClickListener {
            dialogUtil.dismissViewDialog()
            selectVideo(activity, webView)
        }
        galleryTV.setOnClickListener {
            dialogUtil.dismissViewDialog()
            selectGallery(activity, webView)
        }
        documentTV.setOnClickListener {
            dialogUtil.dismissViewDialog()
            selectDocument(activity, webView, mimeTypes)
        }
        // The cancel row and the dialog's own cancel listener both report a canceled result, so
        // back, outside touch and the button all end the same way.
        cancelTV.setOnClickListener {
            dialogUtil.dismissViewDialog()
            callbackNone(webView)
        }

        dialogUtil.viewDialog(activity)
            .view(view)
            .cancelable(true)
            .viewDialogTheme(R.style.media_chooser_theme)
            .canceledOnTouchOutside(true)
            .cancelListener {
                callbackNone(webView)
            }
            .modifier(object : BaseDialogModifier() {
                override fun customModify(controller: AlertController, contentView: View) {
                    super.customModify(controller, contentView)
                    //去掉默认左右边距，防止铺不满
                    val leftMarginLayout = contentView.layoutParams as FrameLayout.LayoutParams
                    leftMarginLayout.leftMargin = 0
                    leftMarginLayout.rightMargin = 0
                    contentView.layoutParams = leftMarginLayout
                    contentView.setBackgroundColor(Color.TRANSPARENT)
                    // The custom content container may be absent, so its padding is cleared only
                    // if it is found.
                    val customContent = contentView.findViewById<View>(R.id.iknow_alert_dialog_custom_content)
                    customContent?.setPadding(0, 0, 0, 0)
                }
            }.setAnimFromBottom(true))
            .noBackground(true)
            .show()
    }

    /**
     * Three outcomes: with camera permission, the camera intent is started for result; if the
     * permission is permanently refused, a hint dialog is shown and a cancel is reported;
     * otherwise a toast is shown and a cancel is reported.
     */
    private fun selectCamera(activity: Activity, webView: HybridWebView) {
        CameraPermissionUtil.requestCameraOperation(activity) { isGranted: Boolean ->
            if (isGranted) {
                val intent = SystemCameraActivity.startCameraIntent(activity, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)
                activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
            } else if (CameraPermissionUtil.isAlwaysRejectCameraPermission()) {
                CameraPermissionUtil.showAlwaysRejectPermissionHintDialog(activity)
                callbackNone(webView)
            } else {
                DialogUtil.showToast(activity.resources.getString(R.string.request_common_permission_fail_content))
                callbackNone(webView)
            }
        }
    }

    /**
     * Same permission flow as selectCamera, but starts the video capture intent.
     */
    private fun selectVideo(activity: Activity, webView: HybridWebView) {
        CameraPermissionUtil.requestCameraOperation(activity) { isGranted: Boolean ->
            if (isGranted) {
                val intent = SystemCameraActivity.startVideoIntent(activity, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)
                activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
            } else if (CameraPermissionUtil.isAlwaysRejectCameraPermission()) {
                CameraPermissionUtil.showAlwaysRejectPermissionHintDialog(activity)
                callbackNone(webView)
            } else {
                DialogUtil.showToast(activity.resources.getString(R.string.request_common_permission_fail_content))
                callbackNone(webView)
            }
        }
    }

    /**
     * Goes through StoragePermissionChecker keyed by the gallery preference; the accept list is
     * not passed on, so the gallery intent is the same for any type.
     */
    private fun selectGallery(activity: Activity, webView: HybridWebView) {
        val storagePermissionHelper = StoragePermissionChecker(activity)
        storagePermissionHelper.showFakeDialog(PermissionPreference.GALLERY_PERMISSION_GRANTED, object : OnPermissionStatusListener {
            override fun onPermissionStatus(granted: Boolean) {
                if (granted) {
                    val intent = SystemCameraActivity.startGalleryIntent(activity, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)
                    activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
                } else {
                    callbackNone(webView)
                }
            }
        })
    }

    private fun selectDocument(activity: Activity, webView: HybridWebView, mimeTypes: List<String>?) {
        // An empty MIME list reports a cancel at once, before any permission prompt.
        if (mimeTypes.isNullOrEmpty()) {
            callbackNone(webView)
            return
        }
        val storagePermissionHelper = StoragePermissionChecker(activity)
        // Reuses the gallery permission key, so document and gallery picks share one stored
        // permission state.
        storagePermissionHelper.showFakeDialog(PermissionPreference.GALLERY_PERMISSION_GRANTED, object : OnPermissionStatusListener {
            override fun onPermissionStatus(granted: Boolean) {
                if (granted) {
                    openDocument(activity, mimeTypes)
                } else {
                    callbackNone(webView)
                }
            }
        })
    }

    /**
     * Reports a canceled result with null data under the file-chooser request code, the same code
     * that every started intent uses.
     */
    fun callbackNone(webView: HybridWebView) {
        webView.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null)
    }

    fun openDocument(activity: Activity, mimeTypes: List<String>) = try {
        val types: Array<String> = mimeTypes.toTypedArray<String>()
        val chooseFileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooseFileIntent.type = "*/*"
        chooseFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, types)
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(chooseFileIntent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
