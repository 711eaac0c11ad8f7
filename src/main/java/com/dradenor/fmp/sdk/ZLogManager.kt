/*
 * Collects log messages into JSON records, batches them on a background handler thread, and
 * uploads each batch as newline-separated text through a Retrofit ServiceApi. Content that fails
 * to upload is written to a cache directory and resent after the next successful upload. init must
 * run first, because it sets conf, screen size, the cache dir, the handler thread and the network
 * monitor. saveLog and uploadAtOnce post messages to that thread, where append fills the shared
 * list. At THRESHOLD_SIZE entries, or on uploadAtOnce, the list is copied, cleared and handed to a
 * single-thread executor that calls doSend.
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

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Retrofit

object ZLogManager {

    private const val TAG = "ZLogManager"
    /**
     * Number of buffered records at which append sends a batch without waiting for uploadAtOnce.
     */
    private const val THRESHOLD_SIZE = 100
    private const val URL = "https://fmp-notice.example/"
    /**
     * Subdirectory of the app cache dir where content that could not be uploaded is kept, one file
     * per failed send.
     */
    private const val CACHE_NAME = "fmp_fail"

    /**
     * Message codes read by the handler callback set up in init.
     */
    private const val WHAT_SAVE_MESSAGE = 0
    private const val WHAT_SEND_AT_ONCE = 1

    // Codes returned by mobileNetwork; 0 means unknown
    private const val NETWORK_TYPE_WIFI = 1
    private const val NETWORK_TYPE_2G = 2
    private const val NETWORK_TYPE_3G = 3
    private const val NETWORK_TYPE_4G = 4
    private const val NETWORK_TYPE_5G = 5

    private lateinit var conf: Config
    private val list = ArrayList<JSONObject>()
    /**
     * Stays null until init, so saveLog and uploadAtOnce calls made earlier are silently dropped.
     */
    private var handler: Handler? = null
    private var dir: File? = null
    private val retrofit: Retrofit = Retrofit.Builder().baseUrl(URL).build()
    private lateinit var monitor: NetworkMonitor
    /**
     * One thread, so uploads and stored-file retries run one at a time in submission order.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    /**
     * Set only from the NetworkMonitor callback; until that fires it is null, and JSONObject.put
     * with null omits the "network" key.
     */
    private var network: String? = null

    private var width = 0

    private var height = 0

    /**
     * Screen size and cache dir are read once here; later records reuse these values.
     */
    fun init(conf: Config) {
        this.conf = conf
        width = screenWidth(conf.context)
        height = screenHeight(conf.context)
        dir = File(conf.context.cacheDir, CACHE_NAME)
        val handlerThread = HandlerThread("fmp thread")
        handlerThread.start()
        // The callback runs on the "fmp thread" looper, so append and sendAtOnce run one after
        // another there. Returning false lets Handler.handleMessage run too, which is empty for a
        // plain Handler.
        handler = Handler(handlerThread.looper) {
            when (it.what) {
                WHAT_SAVE_MESSAGE -> append(it.data.getString("tag", "tag"), it.obj as String)
                WHAT_SEND_AT_ONCE -> sendAtOnce()
            }
            false
        }
        monitor = NetworkMonitor(conf.context) {
            updateNetType()
        }
    }

    @Synchronized
    fun saveLog(tag: String, msg: String) {
        handler ?: return
        val message = handler?.obtainMessage() ?: return
        message.what = WHAT_SAVE_MESSAGE
        message.obj = msg
        // The tag travels in the message Bundle and the text in obj; the handler falls back to
        // "tag" if the Bundle entry is missing.
        message.data.putString("tag", tag)
        message.sendToTarget()
    }

    @Synchronized
    fun updateConfig(uid: String?) {
        // A null uid leaves the current one in place; conf must already be set by init.
        conf.uid = uid ?: return
    }

    private fun updateNetType() {
        network = networkType(conf.context)
    }

    fun uploadAtOnce() {
        handler ?: return
        val message = handler?.obtainMessage() ?: return
        message.what = WHAT_SEND_AT_ONCE
        message.sendToTarget()
    }

    @Synchronized
    private fun append(tag: String, msg: String) {
        val list = list
        val json = JSONObject()
        json.put("logType", "app")
        // conf fields are read when each record is built, so a uid changed by updateConfig only
        // shows in later records.
        json.put("uid", conf.uid)
        json.put("cuid", conf.cuid)
        json.put("vcname", conf.vcname)
        json.put("sysPlat", "android")
        json.put("network", network)
        json.put("sysVersion", Build.VERSION.RELEASE)
        json.put("cip", "")
        json.put("winW", width)
        json.put("winH", height)
        json.put("sdkVersion", "0.0.1-rc20")
        json.put("authkey", conf.authkey)
        // The caller's tag is stored under the "phone" key.
        json.put("phone", tag)
        json.put("logContent", msg)
        json.put("clientTime", System.currentTimeMillis())
        list.add(json)
        // Example: the 100th append copies all 100 records into logJsonArr, empties list and sends
        // the copy, so the next record starts a new batch.
        if (list.size >= THRESHOLD_SIZE) {
            val logJsonArr = ArrayList<JSONObject>()
            logJsonArr.addAll(list)
            list.clear()
            send(logJsonArr)
        }
    }

    /**
     * Writes the pending entries as one JSON object per line and clears list, so they are sent
     * once, from the file.
     */
    @Synchronized
    @Throws(IOException::class)
    fun saveToFile() {
        // If saveToLocalFile throws, list is not cleared and the entries stay pending.
        if (list.isEmpty()) return
        val s = StringBuilder()
        list.forEach {
            s.append(it.toString()).append("\n")
        }
        saveToLocalFile(s.toString())
        list.clear()
    }

    @Synchronized
    private fun sendAtOnce() {
        // With an empty list nothing is sent, because send returns early.
        val logJsonArr = ArrayList<JSONObject>()
        logJsonArr.addAll(list)
        list.clear()
        send(logJsonArr)
    }

    private fun send(logJsonArr: List<JSONObject>) {
        // Each record becomes one line, e.g. two records give "{...}\n{...}\n" as the request
        // body.
        if (logJsonArr.isEmpty()) return
        val s = StringBuilder()
        logJsonArr.forEach {
            s.append(it.toString()).append("\n")
        }
        send(s.toString())
    }

    private fun send(content: String) {
        // Runs off the handler thread. Exceptions such as IOException from file retries are logged
        // and dropped.
        executorService.submit(Runnable {
            try {
                doSend(content, true)
            } catch (e: Exception) {
                Log.e(TAG, "send", e)
            }
        })
    }

    @Throws(IOException::class)
    private fun doSend(content: String, retryFiles: Boolean) {
        val api: ServiceApi = retrofit.create(ServiceApi::class.java)
        val body = RequestBody.create(MediaType.parse("text/plain"), content)
        val response = try {
            // Blocks the executor thread until the server answers.
            api.batchUpload(conf.authkey, "app", body).execute()
        } catch (e: IOException) {
            Log.e(TAG, " fmp send fail ", e)
            // On a network error the content is stored and stored files are left untouched.
            saveToLocalFile(content)
            return
        }
        // A failed or non-2xx send stores the content as a new file for a later retry.
        if (!response.isSuccessful) {
            Log.e(TAG, " fmp send fail ")
            saveToLocalFile(content)
        } else if (retryFiles) {
            sendFailedFiles()
        }
    }

    @Throws(IOException::class)
    private fun saveToLocalFile(content: String) {
        // dir is null only before init; in that case the content is dropped.
        val f = dir
        if (f != null && !f.exists()) {
            f.mkdirs()
        }
        if (f == null) return
        // The name is the current time to the second plus a random number from 0 to 10000
        // inclusive, so saves in the same second usually get distinct files. Locale.ENGLISH keeps
        // the digits ASCII.
        val file = (0..10000).random().let { random ->
            dir?.let { dir ->
                val fileName = "${SimpleDateFormat(
                    "yyyy-MM-dd_HH_mm_ss",
                    Locale.ENGLISH
                ).format(
                    Date()
                )}_${random}"
                File(dir, fileName).apply {
                    createNewFile()
                }
            }
        } ?: return
        file.writeText(content)
    }

    @Throws(IOException::class)
    private fun sendFailedFiles() {
        Log.e(TAG, " sendSuccessAndStartSendOldFiles ")
        val dir = dir
        if (dir == null || !dir.exists() || !dir.isDirectory) return
        // Only plain files directly inside dir are used. If a resend fails, doSend writes the
        // content to a new file before this one is deleted, so it stays queued. An IOException
        // from reading or saving ends the walk.
        dir.walk(FileWalkDirection.TOP_DOWN).maxDepth(1).filter { it.isFile }.forEach {
            val content = it.readText()
            doSend(content, false)
            it.delete()
        }
    }

    private fun screenHeight(context: Context): Int {
        val dm = DisplayMetrics()
        // The default display is read once, at init, so these sizes reflect the orientation at
        // that time.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    private fun screenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    private fun networkType(context: Context): String {
        val type = mobileNetwork(context)
        // Any code other than the five known ones, including 0, maps to "unknown".
        return when (type) {
            NETWORK_TYPE_2G -> "2g"
            NETWORK_TYPE_3G -> "3g"
            NETWORK_TYPE_4G -> "4g"
            NETWORK_TYPE_5G -> "5g"
            NETWORK_TYPE_WIFI -> "wifi"
            else -> "unknown"
        }
    }

    private fun mobileNetwork(context: Context): Int {
        try {
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connManager.activeNetworkInfo
            if (activeNetInfo != null) {
                // Ethernet is reported as "wifi" too.
                if (activeNetInfo.type == ConnectivityManager.TYPE_WIFI || activeNetInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                    return NETWORK_TYPE_WIFI
                } else if (activeNetInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype comes from the mobile NetworkInfo fetched again, not from
                    // activeNetInfo; a null result gives 0.
                    val NetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        ?: return 0
                    return when (NetInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_GPRS,
                        TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_TYPE_2G
                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_UMTS -> NETWORK_TYPE_3G
                        TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP,
                        TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_TYPE_4G
                        TelephonyManager.NETWORK_TYPE_NR -> NETWORK_TYPE_5G
                        else -> 0
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, or no active network, ends with 0.
            e.printStackTrace()
        }

        return 0
    }


}
