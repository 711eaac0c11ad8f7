/*
 * Shows a full-screen dialog with a poster image loaded from a URL and four share buttons.
 * showShareDialog stores the source tag, callback and link, binds the image and shows the dialog.
 * A button click logs an event and calls goToShare, whose work() draws the image view's drawable
 * into shareBitmap, JPEG-compresses it toward 200 KB and writes a cache file. post() receives that
 * file and calls share(), which hands it to ShareUtils with a listener. The listener turns the
 * reported channel into a number for callBack and closes the dialog, and onDetachedFromWindow
 * recycles shareBitmap.
 */
package com.baidu.homework.share

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.homework.base.Callback
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.common.work.TaskUtils
import com.syronix.design.dialog.DialogUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * mContext is cast to Activity in goToShare and share, so a context that is not an Activity throws
 * ClassCastException when a share button is tapped.
 */
class SharePosterDialog(private val mContext: Context, val shareUtils: ShareUtils) : Dialog(mContext, R.style.SharePosterDialog), View.OnClickListener {
    /**
     * Receives 1 to 4 for the WeChat friend, WeChat circle, QQ and QQ space channels, or 0 for any
     * other channel, when the share sheet reports a channel click.
     */
    var callBack: Callback<Int>? = null
    /**
     * Written by goToShare's work() and recycled then cleared by onDetachedFromWindow.
     */
    private var shareBitmap: Bitmap? = null
    protected var dialogUtil: DialogUtil = DialogUtil()
    private var shareImageView: RecyclingImageView? = null
    private var shareUrl: String? = null
    private lateinit var cancel: TextView
    private lateinit var tv_wx: TextView
    private lateinit var tv_wxcircle: TextView
    private lateinit var tv_qq: TextView
    private lateinit var tv_qqzone: TextView
    private var mRootView: FrameLayout? = null
    /**
     * Source tag attached to every statistics event; it stays empty until showShareDialog sets it.
     */
    private var lastpage = ""
    /**
     * If this is set before the first share, share() keeps it instead of building its own, and
     * then this class never calls callBack.
     */
    var mShareStatusListener: ShareUtils.ShareStatusListener? = null


    init {
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setCanceledOnTouchOutside(true)  //点击空白区域弹窗关闭
        setContentView(R.layout.common_share_poster_view)
        // Stretching the window to the full screen makes the root view cover the whole screen, so
        // taps around the poster land on mRootView and close the dialog.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        shareImageView = findViewById(R.id.shareImageView)
        cancel = findViewById<TextView>(R.id.cancel_tv)!!
        cancel.setOnClickListener(this)
        tv_wx = findViewById<TextView>(R.id.tv_wx)!!
        tv_wx.setOnClickListener(this)
        tv_wxcircle = findViewById<TextView>(R.id.tv_wxcircle)!!
        tv_qq = findViewById<TextView>(R.id.tv_qq)!!
        tv_qqzone = findViewById<TextView>(R.id.tv_qqzone)!!
        tv_wxcircle.setOnClickListener(this)
        tv_qq.setOnClickListener(this)
        tv_qqzone.setOnClickListener(this)
        mRootView = findViewById(R.id.shareView)
        mRootView?.setOnClickListener(View.OnClickListener {
            // 空白区域点击隐藏弹窗
            dialogDismiss()
        })
    }

    /**
     * @param imageUrl   图片URL
     * @param shareUrl   H5URL
     */
    fun showShareDialog(imageUrl: String?, shareUrl: String?, callBack: Callback<Int>, source: String = "share_else") {
        // A null or empty link returns before any field is stored or the dialog is shown.
        if (shareUrl.isNullOrEmpty()) {
            return
        }

        this.lastpage = source
        this.callBack = callBack
        this.shareUrl = shareUrl
        // Both callbacks are empty; goToShare later uses whatever drawable the view holds at click
        // time, so a tap before loading finishes can end in the failure toast.
        shareImageView?.bind(imageUrl, 0, 0, null, object : RecyclingImageView.BindCallback {
            override fun onSuccess(drawable: Drawable?, imageView: RecyclingImageView?) {

            }

            override fun onError(imageView: RecyclingImageView?) {
            }
        })
        show()
        // E2T_010 is logged on every successful show.
        StatisticsBase.onNlogStatEvent("E2T_010", "lastpage", lastpage)
    }

    /**
     * 隐藏弹窗
     */
    fun dialogDismiss() {
        // Any exception from dismiss() is swallowed, so callers never need to guard this call.
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogTheme()
    }

    /**
     * Buttons map to share type codes as WeChat 2, circle 3, QQ 0, QQ space 1; these codes differ
     * from the channel numbers sent to callBack, e.g. QQ sends type 0 and, once QQ_FRIEND is
     * reported, callBack gets 3.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel_tv -> {
                dialogDismiss()
            }
            R.id.tv_wx -> {
                // 微信
                StatisticsBase.onNlogStatEvent("E2T_009", "lastpage", lastpage)
                goToShare(2)
            }
            R.id.tv_wxcircle -> {
                // 朋友圈
                StatisticsBase.onNlogStatEvent("E2T_008", "lastpage", lastpage)
                goToShare(3)
            }
            R.id.tv_qq -> {
                // QQ
                StatisticsBase.onNlogStatEvent("E2T_007", "lastpage", lastpage)
                goToShare(0)
            }
            R.id.tv_qqzone -> {
                // QQ空间
                StatisticsBase.onNlogStatEvent("E2T_006", "lastpage", lastpage)
                goToShare(1)
            }
        }
    }

    private fun share(type: Int, file: File) {
        // The default listener is built only on the first share and reused on later ones.
        if (mShareStatusListener == null) {
            mShareStatusListener = object : ShareUtils.ShareStatusListener {

                override fun onShareChannelClick(shareChannel: ShareUtils.ShareChannel) {
                    // Each branch overwrites this starting value, and the else branch sets 0.
                    var channel = 4
                    when (shareChannel) {
                        ShareUtils.ShareChannel.WEIXIN_FRIEND -> {
                            // 微信好友
                            channel = 1

                        }
                        ShareUtils.ShareChannel.WEIXIN_CIRCLE -> {
                            // 微信朋友圈
                            channel = 2
                        }
                        ShareUtils.ShareChannel.QQ_FRIEND -> {
                            // QQ
                            channel = 3
                        }
                        ShareUtils.ShareChannel.QQ_CIRCLE -> {
                            // QQ空间
                            channel = 4
                        }
                        else -> {
                            channel = 0
                        }
                    }
                    // The callback runs when a channel is clicked, not on success, and the dialog
                    // then closes.
                    callBack?.callback(channel)
                    dialogDismiss()
                }

                override fun onShareFail(shareChannel: ShareUtils.ShareChannel, errCode: Int, errMsg: String) {
                }

                override fun onShareCancel(shareChannel: ShareUtils.ShareChannel) {
                }

                override fun onShareSuccess(shareChannel: ShareUtils.ShareChannel) {
                    when (shareChannel) {
                        ShareUtils.ShareChannel.WEIXIN_FRIEND -> {
                            // 微信好友
                        }
                        ShareUtils.ShareChannel.WEIXIN_CIRCLE -> {
                            // 微信朋友圈
                        }
                        ShareUtils.ShareChannel.QQ_FRIEND -> {
                            // QQ
                        }
                        ShareUtils.ShareChannel.QQ_CIRCLE -> {
                            // QQ空间
                        }
                        else -> {}
                    }

                }

                override fun onShareCancelClick() {
                }
            }
        }
        // typeList holds only the chosen type code.
        var list: ArrayList<Int> = ArrayList()
        list.add(type)
        shareUtils.directShare(ShareUtils.ShareBuilder()
                .setActivity(mContext as Activity)
                .setOrigin("poster").setIconFile(file)
                .shareStyle(2)
                .listen(mShareStatusListener)
                .typeList(list)
                .setShareType(ShareUtils.ShareType.SHARE_URL2IMG))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the bitmap rendered by the last share when the dialog leaves the window.
        shareBitmap?.recycle()
        shareBitmap = null
    }

    private fun goToShare(type: Int) {
        // The waiting dialog is closed in post() on both the success and the failure branch.
        dialogUtil.showWaitingDialog(mContext as Activity, "加载中")
        TaskUtils.doRapidWork(object : TaskUtils.AsyncWorker<File?>() {

            override fun work(): File? {
                try {
                    shareImageView?.setDrawingCacheEnabled(true)
                    // A null drawable makes shareBitmap null, but if drawing throws, the
                    // assignment is skipped and shareBitmap keeps the bitmap from the previous
                    // share.
                    shareBitmap = shareImageView?.getDrawable()?.let { drawableToBitamp(it) }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                // A missing or already recycled bitmap yields null, which post() reports as a
                // failure.
                return if (shareBitmap == null || shareBitmap?.isRecycled == true) null else compressImage(shareBitmap)
            }

            override fun post(file: File?) {
                dialogUtil.dismissWaitingDialog()
                // Zero length also covers a file that compressImage could not open.
                if (file != null && file.length() > 0) {
                    share(type, file)
                } else {
                    DialogUtil.showToast("分享失败，请重试")
                }
            }
        })
    }

    /**
     * Drawable ---》 Bitmap
     */
    private fun drawableToBitamp(drawable: Drawable): Bitmap {
        // A drawable without an intrinsic size reports -1, and createBitmap then throws; work()
        // catches and prints that.
        val h = drawable.getIntrinsicHeight()
        val w = drawable.getIntrinsicWidth()
        println("Drawable转Bitmap")
        // Non-opaque drawables get ARGB_8888 to keep alpha, while opaque ones use RGB_565 at 2
        // bytes per pixel.
        val bitmap = Bitmap.createBitmap(w, h, if (drawable.getOpacity() != PixelFormat.OPAQUE)
            Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // The bounds match the bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 压缩图片大小方法，把图片压缩到200kb以内
     */
    fun compressImage(image: Bitmap?): File? {
        if (image == null) {
            return null
        }
        val baos = ByteArrayOutputStream()
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            var quality = 100
            // Integer division means 205,823 bytes counts as 201 KB and keeps looping, while
            // 205,000 counts as 200 and stops. Quality steps 90, 80, down to 0, at most eleven
            // encodes, and the last result is kept even if still over 200 KB.
            while (quality > 0 && baos.toByteArray().size / 1024 > 200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                baos.reset()//重置baos即清空baos
                quality -= 10//每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // 生成到文件，不放到内存中
        if (baos.size().equals(0)) {
            return null
        }
        // The timestamped name gives each share a new file in the cache directory; nothing here
        // deletes it.
        val file = File(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE), "temp_radio_share_capture_photo_name_" + System.currentTimeMillis() + ".jpg")
        try {
            // If the file cannot be opened, the FileNotFoundException is caught below and the file
            // is still returned, with no content.
            val fos = FileOutputStream(file)
            try {
                fos.write(baos.toByteArray())
                fos.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                // A write failure returns null, and the finally block still closes the stream.
                return null
            } finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // Returned even if the file could not be opened, so it may be absent; post() rejects
        // length 0.
        return file
    }

    private fun setDialogTheme() {
        // This only hides the navigation bar at first; the listener reapplies the full immersive
        // flag set whenever the system bars' visibility changes.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            //系统菜单栏显示发生变化会调用此处，重新隐藏状态栏和导航栏
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            window?.decorView?.systemUiVisibility = uiOptions
        }
    }

}
