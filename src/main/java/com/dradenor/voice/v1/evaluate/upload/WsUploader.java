/*
 * Streams audio chunks and text control frames to a voice recognition or evaluation server over an
 * OkHttp WebSocket, and passes server replies, open, end and error events to an
 * IUploadResultCallBack. connect builds the URL and request parameters from the RequestConfig and
 * opens the socket. The listener's onOpen then sends the parameters as a first frame when they are
 * not in the URL, and flushes queued chunks. Callers queue data with addDataWrapper and finish
 * with end; chunks wait in a list until the socket is ready. Volatile flags shared with the
 * listener thread decide whether a close counts as an error or a normal end. connectCheck uses the
 * heartbeat time taken from incoming messages to spot a silent server, and an optional memory
 * cache lets errorRetryUpload replay sent chunks on a new connection.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.homework.common.net.IgnoreExpirationTrustManager;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.voice.v1.evaluate.model_net.RespResult;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

/**
 * WebSocket上传工具类
 */
public class WsUploader extends WebSocketListener implements IDataUploader {

    /**
     * Set true in onOpen and false by connect, onClosing, onClosed and onFailure; errorRetryUpload
     * reads it through isConnected to decide whether to reconnect.
     */
    protected volatile boolean connected;

    /**
     * True only from onOpen until a close or failure; while it is false, sendParams drops its
     * frame and sendChunks leaves the queue untouched.
     */
    protected volatile boolean socketReady;

    /**
     * true:已发送结束标示
     * false:未发送
     */
    protected volatile boolean ended;

    /**
     * Set by cancel and destroy; the close and failure callbacks return at once when it is true,
     * so a deliberate teardown reports neither an end nor an error.
     */
    protected volatile boolean isDestoryed;

    protected IUploadResultCallBack mResultCallBack;

    /**
     * listCache can grow to 101 entries; the next addDataWrapper clears it and turns memory
     * caching off.
     */
    protected static final int MEMORY_CACHE_LIST_SIZE = 100;
    protected RequestConfig mConfig;
    /**
     * Status from the last parsed server message; a mid-stream close with a non-success status
     * reports this value as the error code.
     */
    protected int serverStatus;
    /**
     * 0 means no heartbeat seen yet, -1 means the socket closed or an error was reported, and a
     * positive value is the time in milliseconds of the last heartbeat-like message; connectCheck
     * acts on these three states.
     */
    protected long preHeartbeatTime;
    /**
     * 缓存要上传的数据
     */
    protected List<UploadDataWrapper> list = new LinkedList<UploadDataWrapper>();
    /**
     * Holds every wrapper queued while config memory caching is on, kept after sending so
     * errorRetryUpload can queue them again.
     */
    protected List<UploadDataWrapper> listCache = new LinkedList<UploadDataWrapper>();
    protected final static Charset defCharset = Charset.forName("UTF-8");
    /**
     * Prefix for log and error texts; connect replaces it with the tag plus the decoded connect
     * URL.
     */
    protected String errInfo = TAG;
    protected final static String TAG = "WsUploader";
    protected WebSocket mWebSocket;
    protected WebSocketListener mSocketListener;
    protected OkHttpClient mOkHttpClient;
    /**
     * Message of the marker exception raised in onClosing; onFailure compares against it to ignore
     * the failure it caused.
     */
    protected final static String ONCLOSING_EX_MESSAGE = "zyb mWebSocket onClosing";

    public WsUploader(RequestConfig config) {
        mConfig = config;
    }

    public IUploadResultCallBack getResultCallBack() {
        return mResultCallBack;
    }

    @Override
    public void setResultCallBack(IUploadResultCallBack callBack) {
        mResultCallBack = callBack;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    protected JSONObject getEvalParam() {
        return UploadUtil.getEvalParamV1(mConfig);
    }

    protected JSONObject getRecogParam() {
        return UploadUtil.getRecogParamV1(mConfig);
    }

    @Override
    public void connect() {
        // Reset on every attempt, including reconnects from errorRetryUpload; the pending list is
        // kept, so chunks queued earlier go out once onOpen sets socketReady.
        connected = false;
        socketReady = false;
        serverStatus = 0;

        String postBody;
        String url;
        // Operation type 1 uses the recognition URL; any other value uses the evaluation URL,
        // which carries only the content type and the optional tips flag.
        if (mConfig.getOperationType() == 1) {
            if (mConfig.zybRequestConfig.isSendParamsOnQuery()) {// 参数放在url中
                postBody = getRecogParam().toString();
                StringBuilder sb = new StringBuilder();
                // The URL becomes the recognition URL plus "?content-type=audio%2Fx-raw&param="
                // followed by the URL-encoded parameter JSON.
                sb.append(VoiceUtils.getRecognizeUrl(mConfig)).append("?content-type=").append(Uri.encode("audio/x-raw")).append("&param=").append(Uri.encode(postBody));
                url = sb.toString();
            } else {// 参数在连接后作为第一包发送
                url = VoiceUtils.getRecognizeUrl(mConfig);
                postBody = getRecogParam().toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(VoiceUtils.getEvalWssUrl(mConfig)).append("?content-type=").append(Uri.encode("audio/x-raw")).append(mConfig.zybRequestConfig.isTipsUrl() ? "&__tips__=1" : "");
            url = sb.toString();

            postBody = getEvalParam().toString();
        }
        // Stored on the config because onOpen runs later on the socket thread and sends this same
        // string as the first frame.
        mConfig.requestInfo = postBody;
        errInfo = LogUtils.stringFormat("%s,connectUrl = %s", TAG, Uri.decode(url));
        // An invalid URL is reported as error 100 and no socket is created.
        if (!VoiceUtils.isUrlValid(url)) {
            onConnectError(100, errInfo + ",reason = url valid not startWith http/https/ws/wss:");
            return;
        }

        long startTime = System.currentTimeMillis();
        LogUtils.printLog("voice_evaluate_start_connect", mConfig, errInfo, startTime);

        final OkHttpClient.Builder builder = OkHttpClientFactory.getInstance().createClientBuilder();
        final boolean useCronetWebSocket = EvaluateManager.getInstance().isUseCronetWebSocket();
        // Both values are seconds from the config; the read timeout limits the wait for any frame
        // from the server.
        builder.connectTimeout(mConfig.zybRequestConfig.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(mConfig.zybRequestConfig.serverTimeout, TimeUnit.SECONDS);

        // 7.0以下的wss连接另设SSL工厂，证书仍按平台规则完整校验
        if (android.os.Build.VERSION.SDK_INT < 24 && url.startsWith("wss://")) {
            try {
                builder.sslSocketFactory(IgnoreExpirationTrustManager.getSSLSocketFactory());
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }

        mOkHttpClient = builder.build();
        Request request = new Request.Builder().url(url).build();
        mSocketListener = new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);

                LogUtils.printLog("voice_evaluate_connect_success", mConfig, LogUtils.stringFormat("%s,%s", errInfo, response.toString()), System.currentTimeMillis());
                if (mResultCallBack != null) {
                    mResultCallBack.onOpen();
                }
                // connected and socketReady are set before sending so sendParams and sendChunks
                // pass their readiness checks; parameters go first so they precede any queued
                // audio.
                connected = true;
                mConfig.zybRequestConfig.setConnectTime(System.currentTimeMillis());
                socketReady = true;
                if (!mConfig.zybRequestConfig.isSendParamsOnQuery()) {// 第一包发参数
                    sendParams(mConfig.requestInfo);
                }
                sendChunks();
            }

            @Override
            public void onMessage(WebSocket webSocket, String data) {
                super.onMessage(webSocket, data);
                if (mResultCallBack != null) {
                    mResultCallBack.onReceiveData(UploadResultData.socketMsg(data));
                }
                // Runs after the callback; besides the heartbeat time it also updates
                // serverStatus.
                setHeartbeatTime(data);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Stays empty when there is no callback, so setHeartbeatTime returns at once and
                // neither the heartbeat time nor serverStatus changes.
                String data = "";
                if (mResultCallBack != null) {
                    String msg = bytes.utf8();
                    data = msg;
                    mResultCallBack.onReceiveData(UploadResultData.socketMsg(msg));
                }
                setHeartbeatTime(data);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (isDestoryed) {
                    return;
                }
                // isErrorToClosing is true when the socket was ready and end had not been called,
                // meaning the server closed mid-stream.
                String msg = LogUtils.stringFormat("%s,isErrorToClosing = %s,code = %d,reason = %s", errInfo, socketReady && !ended, code, reason);
                LogUtils.printLog("voice_evaluate_closing", mConfig, msg, System.currentTimeMillis());

                connected = false;
                // Makes the OkHttp socket fail with the marker exception; onFailure matches the
                // marker and returns, so this close is not also reported as error 106. Skipped
                // when Cronet WebSockets are enabled.
                if (!useCronetWebSocket && mWebSocket instanceof RealWebSocket) {
                    ((RealWebSocket) mWebSocket).failWebSocket(new Exception(ONCLOSING_EX_MESSAGE), null);
                }

                // Mid-stream close: a success server status is reported as error 101, any other
                // status is passed on as the error code; after end or before readiness it is a
                // normal end with code 103.
                if (socketReady && !ended) {
                    if (VoiceUtils.isSuccessResponse(serverStatus)) {
                        onConnectError(101, msg);
                    } else {
                        onConnectError(serverStatus, msg);
                    }
                } else {
                    if (mResultCallBack != null) {
                        mResultCallBack.onEnd(103, msg);
                    }
                }

                socketReady = false;
                // -1 stops connectCheck from reporting heartbeat timeouts for a socket that is
                // going away.
                preHeartbeatTime = -1;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (isDestoryed) {
                    return;
                }
                String msg = LogUtils.stringFormat("%s,isErrorToClosed = %s,code = %d,reason = %s", errInfo, socketReady && !ended, code, reason);
                LogUtils.printLog("voice_evaluate_closed", mConfig, msg, System.currentTimeMillis());

                connected = false;
                // Same rule as onClosing, with 105 for the mid-stream case and 102 for a normal
                // end.
                if (socketReady && !ended) {
                    if (VoiceUtils.isSuccessResponse(serverStatus)) {
                        onConnectError(105, msg);
                    } else {
                        onConnectError(serverStatus, msg);
                    }
                } else {
                    if (mResultCallBack != null) {
                        mResultCallBack.onEnd(102, msg);
                    }
                }

                socketReady = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (isDestoryed) {
                    return;
                }

                // Skips the failure that onClosing triggered through failWebSocket.
                if (!useCronetWebSocket && t != null && ONCLOSING_EX_MESSAGE.equals(t.getMessage())) {
                    return;
                }

                connected = false;
                socketReady = false;

                String failData = getFailureMsg(t, response);
                String msg = LogUtils.stringFormat("%s,%s", errInfo, failData);
                LogUtils.printLog("voice_evaluate_connect_fail", mConfig, msg, System.currentTimeMillis());
                // Any other failure is error 106, with HTTP code and message added when the
                // handshake returned a response.
                onConnectError(106, msg);
            }

        };
        // socketReady was just set false, so this call sends nothing; queued chunks stay until
        // onOpen flushes them.
        sendChunks();
        mWebSocket = mOkHttpClient.newWebSocket(request, mSocketListener);

        if (mResultCallBack != null) {
            mResultCallBack.onConnecting();
        }
    }

    /**
     * Builds a text of the cause message and stack trace, prefixed by response code and message
     * when a response exists; returns an empty string if building it throws.
     */
    private String getFailureMsg(Throwable t, Response response) {
        String failData = "";
        try {
            String stackTraceString = Log.getStackTraceString(t);
            if (response != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("ws-responseCode = ").append(response.code()).append(",ws-responseMsg = ").append(response.message()).append(",ws-CauseMessage = ").append(t.getMessage()).append(",ws-StackTrace = ").
                        append(stackTraceString);
                failData = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("ws-CauseMessage = ").append(t.getMessage()).append(",ws-StackTrace = ").append(stackTraceString);
                failData = sb.toString();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return failData;
    }

    @Override
    public void setConfig(final RequestConfig config) {
        mConfig = config;
    }

    /**
     * 发送参数
     */
    private void sendParams(String params) {
        try {
            // Sent as a text frame; when the socket is not ready the parameters are neither sent
            // nor queued.
            if (socketReady) {
                mWebSocket.send(params);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 发送待发数据
     */
    private synchronized void sendChunks() {
        // Synchronized with addDataWrapper so the queue is not changed while onOpen flushes it
        // from the socket thread. Chunks leave in FIFO order; each length is added to
        // sendDataSize, text wrappers go as UTF-8 text frames and others as binary. An exception
        // ends this pass, and chunks still in the list wait for the next call.
        try {
            if (socketReady) {
                while (list.size() > 0) {
                    UploadDataWrapper wrapper = list.remove(0);// 从头取
                    byte[] chunk = wrapper.getBytes();
                    mConfig.sendDataSize += chunk.length;
                    if (wrapper.isTextMsg()) {// 文字
                        String msg = new String(chunk, defCharset);
                        mWebSocket.send(msg);
                    } else {
                        mWebSocket.send(ByteString.of(chunk, 0, chunk.length));// 二进制
                    }
                    if (mResultCallBack != null) {
                        mResultCallBack.onSendData();
                    }
                }
            }
        } catch (final Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void addDataWrapper(byte[] chunk) {
        addDataWrapper(chunk, false);
    }

    /**
     * Each chunk is queued and a flush is tried at once, so an open socket sends it right away and
     * otherwise it waits for onOpen.
     */
    private synchronized void addDataWrapper(byte[] chunk, boolean isTextMsg) {
        UploadDataWrapper wrapper = new UploadDataWrapper();
        wrapper.setBytes(chunk);
        wrapper.setTextMsg(isTextMsg);

        list.add(wrapper);
        if (mConfig.isMemoryCacheVoice) {
            // The size is checked before adding, so entries are added while the cache holds at
            // most 100, reaching 101; the 102nd chunk clears it and disables caching, though that
            // chunk still goes into list.
            if (listCache.size() > MEMORY_CACHE_LIST_SIZE) {
                listCache.clear();
                mConfig.setMemoryCacheVoice(false);
            } else {
                listCache.add(wrapper);
            }
        }
        sendChunks();
    }

    @Override
    public void end() {
        LogUtils.printLog("voice_evaluate_send_eos", mConfig, errInfo, System.currentTimeMillis());
        mConfig.setSendEOSTime(System.currentTimeMillis());
        // The end marker goes through the same queue as text, so it follows all audio queued
        // before it.
        addDataWrapper("EOS".getBytes(defCharset), true);
        // From here on a server close counts as a normal end through onEnd rather than an error.
        ended = true;
    }

    @Override
    public void cancel() {
        try {
            ended = true;
            // Set before cancelling so callbacks caused by the cancel return early; a custom
            // statistic is also recorded.
            isDestoryed = true;
            StatistUtils.onCustomStatis(mConfig, "webSocket is canceled");
            mWebSocket.cancel();
        } catch (final Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void destroy() {
        try {
            ended = true;
            // Same teardown as cancel, without the statistic.
            isDestoryed = true;
            mWebSocket.cancel();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public synchronized boolean errorRetryUpload() {
        // Only when caching is still on and not empty: the pending list is replaced by the cached
        // chunks in order, including the end marker if end was queued while caching. connect is
        // called only when not connected; the method returns true whenever chunks were queued
        // again.
        if (mConfig.isMemoryCacheVoice && listCache.size() > 0) {
            list.clear();
            list.addAll(listCache);

            if (!isConnected()) {
                connect();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean connectCheck() {
        // Still 0 means no heartbeat-like message has arrived since this uploader was created;
        // this is error 107.
        if (preHeartbeatTime == 0) {
            String errInfo = this.errInfo + ",ws preHeartbeatTime equal 0";
            LogUtils.printLog("voice_evaluate_receive_first_timeout", mConfig, errInfo, System.currentTimeMillis());
            onConnectError(107, errInfo);
            return false;
        }

        // Example: last heartbeat at 10000 ms and a check at 15000 ms gives a gap of 5000, which
        // is at least 5000, so error 108 is reported.
        if (preHeartbeatTime > 0 && (System.currentTimeMillis() - preHeartbeatTime) >= 5000L) {
            String errInfo = this.errInfo + ",ws preHeartbeatTime more than 5000";
            LogUtils.printLog("voice_evaluate_receive_timeout", mConfig, errInfo, System.currentTimeMillis());
            onConnectError(108, errInfo);
            return false;
        }
        return false;
    }

    private void onConnectError(int errCode, String errInfo) {
        if (mResultCallBack != null) {
            // Set to -1 only when a callback exists; afterwards both connectCheck checks stay
            // quiet until a new heartbeat arrives.
            preHeartbeatTime = -1;
            mResultCallBack.onError(errCode, errInfo);
        }
    }

    private void setHeartbeatTime(String data) {
        try {
            if (TextUtil.isEmpty(data)) {
                return;
            }
            // Parsed with Gson into RespResult; text that does not parse throws, is reported, and
            // leaves heartbeat time and status unchanged.
            RespResult result = GsonBuilderFactory.createBuilder().fromJson(data, RespResult.class);
            if (result == null) {
                return;
            }
            // In V2 mode any message with is_final 0 refreshes the heartbeat time; otherwise only
            // messages whose type is HEARTBEAT do.
            if (mConfig.zybRequestConfig.isSelectV2()) {
                if (result.is_final == 0) {// 可能是心跳 可能是中间结果
                    preHeartbeatTime = System.currentTimeMillis();
                }
            } else {
                if ("HEARTBEAT".equals(result.type)) {// 心跳
                    preHeartbeatTime = System.currentTimeMillis();
                }
            }

            // Copied from every parsed message, heartbeat or not, and later used as the error code
            // for a mid-stream close.
            serverStatus = result.status;
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }
}
