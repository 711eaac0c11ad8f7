/*
 * Turns a web page's share request into either a share dialog or a direct share. commonShare maps
 * shareStyle and shotScreen to a style number. It then picks a ShareUtils share type and, for
 * image and mini-program shares, an optional local image file. A directChannel of -1 opens a
 * chooser dialog, and any other value shares straight away with the mini-program fields added. The
 * listener's JSON result, or an empty object when an exception occurs, is reduced by
 * notifyShareResult to a success flag and a share type for the caller.
 */
package com.quavibex.PaopaoPinyin.hybrid.share

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.baidu.homework.base.InitApplication
import com.baidu.homework.share.ShareUtils
import com.quavibex.PaopaoPinyin.hybrid.share2.ShareLauncher
import com.quavibex.PaopaoPinyin.hybrid.share2.ShareResultCallback
import com.quavibex.PaopaoPinyin.hybrid.util.Base64FileWriter
import com.quavibex.PaopaoPinyin.hybrid.util.FilePathResolver
import com.syronix.action.core.CoreShareWebAction
import com.syronix.export.IShare
import com.syronix.export.IShareCallback
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.json.JSONObject
import java.io.File

object ShareHandler : IShare {

    override fun commonShare(
        activity: Activity?,
        commonShareBean: CoreShareWebAction.CommonShareBean,
        iShareCallback: IShareCallback
    ) {
        // Without an activity the method returns at once and the callback is never invoked.
        if (activity == null) {
            return
        }
        try {
            // shareImg is looked up as a raw resource name in the app package. getIdentifier
            // returns 0 when no such resource exists, and that id is passed on as is.
            val icon =
                activity.resources.getIdentifier(commonShareBean.shareImg, "raw", activity.packageName)
            val callback = ShareResultCallback { result -> notifyShareResult(iShareCallback, result) }
            // For example, shareStyle 1 with shotScreen 1 gives 1, shareStyle 1 with shotScreen 0
            // gives 2, and shareStyle 4 stays 4.
            val styleType = when {
                commonShareBean.shareStyle == 1 && commonShareBean.shotScreen == 1 -> {
                    1
                }

                commonShareBean.shareStyle == 1 -> {
                    2
                }

                else -> {
                    commonShareBean.shareStyle
                }
            }

            // The file stays null unless a style 2 or style 4 request produces a local image.
            var file: File? = null
            // Styles 1, 2 and 4 have their own share types, and any other style becomes SHARE_NG.
            val shareType = when (styleType) {
                1 -> {
                    ShareUtils.ShareType.SHARE
                }
                // 链接或本地文件转图片分享
                2 -> {
                    val url = commonShareBean.shareUrl
                    // A file: or content: URL is resolved to a path. If that path is empty, no
                    // file is attached and imgBase64 is not tried. An empty URL or any other
                    // scheme uses imgBase64 instead.
                    if (!TextUtils.isEmpty(url) && (url.startsWith("file") || url.startsWith("content"))) {
                        val path =
                            FilePathResolver.getPathFromUri(activity, Uri.parse(url))
                        if (!TextUtils.isEmpty(path)) {
                            file = File(path)
                        }
                    } else {
                        if (!TextUtils.isEmpty(commonShareBean.imgBase64)) {
                            file =
                                Base64FileWriter.saveBase64ToTempFile(commonShareBean.imgBase64)
                        }
                    }

                    ShareUtils.ShareType.SHARE_URL2IMG
                }
                // 小程序
                4 -> {
                    // A mini-program share takes its image only from imgBase64, never from the
                    // URL.
                    if (!TextUtils.isEmpty(commonShareBean.imgBase64)) {
                        file =
                            Base64FileWriter.saveBase64ToTempFile(commonShareBean.imgBase64)
                    }
                    ShareUtils.ShareType.SHARE_MINIPROGRAM
                }

                else -> ShareUtils.ShareType.SHARE_NG
            }

            // A value of -1 means no preset channel, so the user picks one in a dialog. Any other
            // value goes straight to ShareLauncher.directShare.
            if (commonShareBean.directChannel == -1) {
                // The Weibo text puts the title and shareTextWeibo on two lines. trimIndent
                // removes their common leading indentation.
                val builder = ShareUtils.ShareBuilder()
                    .setActivity(activity)
                    .setTitle(commonShareBean.shareTitle)
                    .setContent(commonShareBean.shareContent)
                    .setUrl(commonShareBean.shareUrl)
                    .setWeiboContent(
                        """
                                            ${commonShareBean.shareTitle}
                                            ${commonShareBean.shareTextWeibo}
                                        """.trimIndent()
                    )
                    .setOrigin(commonShareBean.shareOrigin)
                    .setImageUrl(commonShareBean.shareImg)
                    .setRawId(icon)
                    .setIconFile(file)
                    .setShareType(
                        shareType
                    )
                    .listen(callback.shareListener)
                    .shareStyle(
                        styleType
                    )
                    .typeList(commonShareBean.typeArr)
                ShareLauncher.showShareDialog(builder)
            } else {
                // Debug and QA builds share the preview mini-program type, and other builds use
                // the release type.
                val miniprogramType = if (InitApplication.isQaOrDebug()) WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW else WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                val builder = ShareUtils.ShareBuilder()
                    .setActivity(activity)
                    .setTitle(commonShareBean.shareTitle)
                    .setContent(commonShareBean.shareContent)
                    .setUrl(commonShareBean.shareUrl)
                    .setWeiboContent(
                        """
                                            ${commonShareBean.shareTitle}
                                            ${commonShareBean.shareTextWeibo}
                                        """.trimIndent()
                    )
                    .setOrigin(commonShareBean.shareOrigin)
                    .setImageUrl(commonShareBean.shareImg)
                    .setMiniprogramType(
                        miniprogramType
                    )
                    .setMiniPath(commonShareBean.miniProgramPath)
                    .setMiniName(commonShareBean.miniProgramId)
                    .setRawId(icon)
                    .setIconFile(file)
                    .setShareType(
                        shareType
                    )
                    .listen(callback.shareListener)
                    .shareStyle(
                        styleType
                    )
                    .typeList(commonShareBean.typeArr)
                ShareLauncher.directShare(builder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The caller still gets a callback on failure. An empty object yields success false
            // and share type 0, because optInt defaults to 0.
            notifyShareResult(iShareCallback, JSONObject())
        }
    }

    private fun notifyShareResult(callback: IShareCallback, jsonObject: JSONObject) {
        // Only a result of exactly 1 counts as success, and a missing result reads as 0.
        callback.shareCallback(
            jsonObject.optInt("result") == 1,
            jsonObject.optInt("shareType")
        )
    }

}
