/*
 * Collects tracking events as JSON records, uploads them in newline-separated batches to a server
 * through Retrofit, and keeps failed batches as files in the app cache for later retry. init must
 * run first: it sets the config, Retrofit client, screen size, cache directory and a handler
 * thread, and registers a network monitor that refreshes the cached network label. saveLog and
 * uploadAtOnce only post messages, so appending and flushing run on the handler thread, while each
 * upload runs on a single-thread executor. The in-memory list is shared by these paths and by
 * saveToFile, and every method that touches it is synchronized on the object.
 */
package com.dradenor.fmp.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

object ZLogTrackManager {
    private const val TAG = "ZLogTrackManager"
    private const val URL = "https://fmp-notice.example/"
    private const val CACHE_NAME = "appDot"
    private const val THRESHOLD_SIZE = 100
    private const val LOG_TYPE = "appDot"
    private const val WHAT_SAVE_MESSAGE = 0
    private const val WHAT_SEND_AT_ONCE = 1

    /**
     * Pending records not yet sent or written to disk; each flush empties it, so a record goes
     * into at most one batch.
     */
    private val list = mutableListOf<JSONObject>()

    private lateinit var conf: Config
    /**
     * Set only through updateNetType; while it is null, JSONObject.put removes the network key, so
     * records built then have no network field.
     */
    private var network: String? = null
    private var width = 0
    private var height = 0
    private var dir: File? = null
    private var handler: Handler? = null
    private lateinit var retrofit: Retrofit

    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    private var monitor: NetworkMonitor? = null

    /**
     * fmpServerUrl becomes the Retrofit base URL, which Retrofit requires to end with a slash.
     */
    fun init(conf: Config, fmpServerUrl: String = URL) {
        ZLogTrackManager.conf = conf
        retrofit = Retrofit.Builder().baseUrl(fmpServerUrl).build()
        width = screenWidth(conf.context)
        height = screenHeight(conf.context)
        dir = File(conf.context.cacheDir, CACHE_NAME)
        val thread = HandlerThread("fmp track thread").apply { start() }
        // Dispatches on msg.what: WHAT_SAVE_MESSAGE carries a ZLogTrack in obj, and
        // WHAT_SEND_AT_ONCE carries nothing.
        handler = Handler(thread.looper, Handler.Callback { msg ->
            when (msg.what) {
                WHAT_SAVE_MESSAGE -> append(msg.obj as ZLogTrack)
                WHAT_SEND_AT_ONCE -> sendAtOnce()
            }
            return@Callback false
        })
        monitor = NetworkMonitor(conf.context) { updateNetType() }
    }

    /**
     * Before init the handler is null, so the track is dropped without error; posting keeps JSON
     * building off the caller's thread.
     */
    @Synchronized
    fun saveLog(track: ZLogTrack) {
        handler?.obtainMessage()?.apply {
            what = WHAT_SAVE_MESSAGE
            obj = track
            sendToTarget()
        }
    }

    /**
     * A null uid keeps the current one; records built afterwards carry the new uid, while records
     * already in list keep the old one. conf must be set by init first.
     */
    @Synchronized
    fun updateConfig(uid: String?) {
        uid?.let {
            conf.uid = it
        }
    }

    internal fun updateNetType() {
        network = networkType(conf.context)
    }

    /**
     * The flush is queued behind any save messages already posted, so tracks saved before this
     * call are part of the flushed batch.
     */
    fun uploadAtOnce() {
        handler?.obtainMessage()?.apply {
            what = WHAT_SEND_AT_ONCE
            sendToTarget()
        }
    }

    @Synchronized
    internal fun sendAtOnce() {
        val temp = mutableListOf<JSONObject>()
        temp.addAll(list)
        list.clear()
        send(temp)
    }

    @Synchronized
    internal fun append(track: ZLogTrack) {
        val it = list
        val json = JSONObject().apply {
            put("logType", LOG_TYPE)
            put("uid", conf.uid)
            put("cuid", conf.cuid)
            put("vcname", conf.vcname)
            put("sysPlat", "android")
            put("network", network)
            put("sysVersion", Build.VERSION.RELEASE)
            put("cip", "")
            put("winW", width)
            put("winH", height)
            put("sdkVersion", "0.0.1-rc20")
            put("authkey", conf.authkey)
            put("name", track.getName())
            put("errorCode", track.getErrorCode())
            put("errorReason", track.getErrorReason())
            put("step", track.getStep())
            put("ext1", track.getExt1())
            put("ext2", track.getExt2())
            put("content", track.getContent())
            put("time", System.currentTimeMillis())
        }
        it.add(json)
        // With THRESHOLD_SIZE at 100, the 100th pending record triggers an upload of all 100 and
        // leaves list empty.
        if (it.size >= THRESHOLD_SIZE) {
            val temp = mutableListOf<JSONObject>()
            temp.addAll(list)
            list.clear()
            send(temp)
        }
    }

    @Synchronized
    fun saveToFile() {
        if (list.isEmpty()) return
        val sb = StringBuilder()
        list.forEach {
            sb.append(it.toString())
            sb.append("\n")
        }
        saveToLocalFile(sb.toString())
        list.clear()
    }

    /**
     * Puts one JSON object on each line, and each line ends in a newline, so two records give
     * "{...}\n{...}\n".
     */
    private fun send(list: List<JSONObject>) {
        if (list.isEmpty()) return
        val sb = StringBuilder()
        list.forEach {
            sb.append(it.toString())
            sb.append("\n")
        }
        send(sb.toString())
    }

    private fun send(data: String) {
        // The single-thread executor runs uploads one after another, off the handler thread. A
        // network failure in doSend saves the batch to disk; any other exception is only logged.
        executorService.submit {
            try {
                doSend(data, true)
            } catch (exception: Exception) {
                Log.e(TAG, "send", exception)
            }
        }
    }

    /**
     * Runs synchronously on the calling thread. An IOException or an unsuccessful response stores
     * data as a new file. needSendFailedFiles is true only for fresh batches, so resending stored
     * files never starts another sweep.
     */
    internal fun doSend(data: String, needSendFailedFiles: Boolean) {
        val service = retrofit.create(ServiceApi::class.java)
        val body: RequestBody = RequestBody.create(MediaType.parse("text/plain"), data)
        val call: Call<ResponseBody> = service.batchUpload(conf.authkey, LOG_TYPE, body)
        val response: Response<ResponseBody> = try {
            call.execute()
        } catch (e: IOException) {
            Log.e(TAG, " fmp send fail ", e)
            saveToLocalFile(data)
            return
        }
        if (!response.isSuccessful) {
            // 上传不成功，持久化到本地
            Log.e(TAG, " fmp send fail ")
            saveToLocalFile(data)
        } else {
            // 上传成功，开始之前的数据
            if (needSendFailedFiles) sendFailedFiles()
        }
    }

    private fun saveToLocalFile(data: String) {
        // The directory is created when missing; before init, dir is null and the data is not
        // written anywhere.
        val tempDir = dir
        if (tempDir != null && !tempDir.exists()) {
            tempDir.mkdirs()
        }
        // The name is the current time to the second, an underscore and a random number from 0 to
        // 10000 inclusive, so batches saved in the same second usually get different files.
        val fileName = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.ENGLISH).format(Date()) +
                "_" + (0..10000).random(Random)
        val file = dir?.let {
            File(it, fileName).apply { createNewFile() }
        }
        file?.apply {
            writeText(data)
        }
    }

    private fun sendFailedFiles() {
        Log.e(TAG, " sendSuccessAndStartSendOldFiles ")
        dir?.apply {
            if (exists() && isDirectory) {
                // maxDepth(1) limits the walk to the directory's direct children, and the filter
                // keeps only files. Each file is resent and then deleted; if that resend fails,
                // doSend has already copied its contents into a new file.
                walk().maxDepth(1).filter { it.isFile }.forEach { file ->
                    val data = file.readText()
                    doSend(data, false)
                    file.delete()
                }
            }
        }
    }

    /**
     * Reads the default display's metrics through the WindowManager; init stores the result once
     * and never refreshes it.
     */
    private fun screenHeight(context: Context): Int {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    private fun screenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * Maps the codes from mobileNetwork to labels; for example, an LTE connection gives 4 and
     * therefore "4g", while 0 gives "unknown".
     */
    private fun networkType(context: Context): String {
        return when (mobileNetwork(context)) {
            1 -> "wifi"
            2 -> "2g"
            3 -> "3g"
            4 -> "4g"
            5 -> "5g"
            else -> "unknown"
        }
    }

    /**
     * Returns 1 for Wi-Fi or Ethernet and 2 to 5 for mobile generations by subtype. It returns 0
     * when there is no active network, the type is anything else, the subtype is not listed, or an
     * exception is thrown.
     */
    private fun mobileNetwork(context: Context): Int {
        try {
            val cmg = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo = cmg.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI
                    || networkInfo.type == ConnectivityManager.TYPE_ETHERNET
                ) {
                    return 1
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype comes from getNetworkInfo(TYPE_MOBILE), not from the active
                    // network info.
                    networkInfo = cmg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (networkInfo != null) {
                        return when (networkInfo!!.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> 2
                            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B -> 3
                            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> 4
                            TelephonyManager.NETWORK_TYPE_NR -> 5
                            else -> return 0
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
