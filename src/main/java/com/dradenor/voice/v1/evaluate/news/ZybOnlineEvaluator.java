/*
 * Cloud evaluator that streams audio through an UploadTask and turns its replies into
 * EvaluateResponse objects for an EvaluatorCallback. Calls go in this order: applyConfig, then
 * setCallback (which starts the task), then start, feed, and finally stop, cancel or destroy.
 * mReqRespStatus is set to 1 on config or callback, to 2 on start or on a non-final success, to 3
 * on a final success and to 4 on an error, and getValue exposes it. Connect errors are retried
 * through the task, within the request's retry limit, before they are reported.
 */
package com.dradenor.voice.v1.evaluate.news;

import android.os.Handler;
import android.os.Message;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.NetUtils;
import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.model_net.ConverterUtils;
import com.dradenor.voice.v1.evaluate.model_net.EvaluateResult;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.upload.IUploadResultCallBack;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.upload.UploadTask;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

import java.util.Arrays;

public class ZybOnlineEvaluator implements Evaluator {
    protected static final String TAG = "ZybOnlineEvaluator";

    protected String errorMsg = "";
    protected int errorCode;
    protected volatile boolean isStart;
    protected EvaluatorCallback mEvaluatorCallback;
    protected final SucRatioStat mRatioStat = new SucRatioStat("Zyb_Cloud");
    protected Gson mGson = GsonBuilderFactory.createBuilder();
    protected RequestConfig mRequestConfig;
    protected GlobalConfig mGlobalConfig;
    protected volatile int mReqRespStatus;
    protected UploadTask mUploadTask;

    @Override
    public void applyConfig(GlobalConfig global, RequestConfig request) {
        mGlobalConfig = global;
        mRequestConfig = request;
        mUploadTask = new UploadTask(mRequestConfig);
        mReqRespStatus = 1;
        mRatioStat.setRequestConfig(mRequestConfig);
    }

    @Override
    public void setCallback(EvaluatorCallback callback) {
        if (mRequestConfig == null || mGson == null) {
            return;
        }
        // A task that has quit is replaced by a new one rather than reused.
        if (mUploadTask.isQuit()) {
            mUploadTask = new UploadTask(mRequestConfig);
        }
        mReqRespStatus = 1;
        mEvaluatorCallback = callback;
        // Data and errors go through onResultData and onErrorData. End and ready go straight to
        // the callback with this evaluator as the source. Connection lifecycle events are ignored.
        mUploadTask.setDataCallback(new IUploadResultCallBack() {
            @Override
            public void onReceiveData(UploadResultData msg) {
                onResultData(msg, callback);
            }

            @Override
            public void onEnd(int code, String msg) {
                callback.onEnd(ZybOnlineEvaluator.this, code);
            }

            @Override
            public void onError(int code, String msg) {
                onErrorData(code, msg, callback);
            }

            @Override
            public void onReady(int code, String msg) {
                callback.onReady(ZybOnlineEvaluator.this);
            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onClosing(int code, String msg) {

            }

            @Override
            public void onClosed(int code, String msg) {

            }

            @Override
            public void onSendData() {

            }

        });
        // The task is started only when it is not already running, so repeated setCallback calls
        // do not start it twice.
        if (!mUploadTask.isAlive()) {
            mUploadTask.start();
        }
    }

    /**
     * For a connect error, a successful retry request returns early without notifying the
     * callback. Otherwise the status becomes 4, and the code and message are kept for getValue
     * before the error is reported.
     */
    protected void onErrorData(int code, String msg, EvaluatorCallback callback) {
        // This if has no braces, so the inner if and its return belong to it alone.
        if (isConnectError(code))
            if (onReconnect()) { // 重新建立连接
                return;
            }

        mReqRespStatus = 4;
        this.errorCode = code;
        this.errorMsg = msg;
        mRatioStat.onFailed(getReportErrorCode(code), msg);
        callback.onError(ZybOnlineEvaluator.this, code, msg);
    }

    /**
     * Operation type 0 over WebSocket parses an EvaluateResult and forwards it only when it is
     * final, realtime mode is on, or its status is nonzero. A non-final result with status 0
     * outside realtime mode is therefore not forwarded, but resultNlog still logs it. Without
     * WebSocket a Hypotheses result is always treated as final.
     */
    protected void onResultData(UploadResultData msg, EvaluatorCallback callback) {
        try {
            EvaluateResponse response = new EvaluateResponse();
            response.resultOrigin = msg.rawMsg;
            response.resultSource = "Zyb_Cloud";
            // 请求类型
            boolean isFinal = true;
            int operationType = mRequestConfig.getOperationType();
            if (operationType == 0) {
                if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                    EvaluateResult evaluateResult = mGson.fromJson(msg.rawMsg, EvaluateResult.class);
                    isFinal = evaluateResult.getResult().isFinalX();
                    if (isFinal || mRequestConfig.realTimeMode || evaluateResult.getStatus() != 0) {
                        ConverterUtils.covert(mGson, evaluateResult, response);
                        notifyResponse(callback, response);
                        setReqRespStatus(response, isFinal);
                    }
                } else {
                    Hypotheses hypotheses = mGson.fromJson(msg.rawMsg, Hypotheses.class);
                    response.status = hypotheses.getStatus();
                    response.result.isFinal = true;
                    ConverterUtils.addHypotheses(response, hypotheses);
                    notifyResponse(callback, response);
                    setReqRespStatus(response, true);
                }
            } else {
                // Other operation types set the status from the response status and isFinal. isFinal
                // stays true unless a realtime WebSocket result carries "final", and a missing
                // "final" counts as false.
                JSONObject jsonObject = new JSONObject(msg.rawMsg);
                response.status = jsonObject.optInt("status", 0);
                response.is_final = jsonObject.optInt("is_final", 0);
                notifyResponse(callback, response);
                if (mRequestConfig.zybRequestConfig.isUseWebSocket() && mRequestConfig.realTimeMode) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        isFinal = result.optBoolean("final");
                    }
                }
                setReqRespStatus(response, isFinal);
            }
            resultNlog(msg, isFinal, response);
            // A final success records the receive time and the stats. It also resets retryCount
            // and firstSendDataTime, so the next request starts with a full retry budget.
            if (isFinal && VoiceUtils.isSuccessResponse(response.status)) {
                mRequestConfig.setReceiveResultTime(System.currentTimeMillis());
                LogUtils.printLog("voice_evaluate_result", mRequestConfig, TAG, System.currentTimeMillis());
                mRatioStat.onSuccess();
                StatistUtils.evaluateDurationStatis(mRequestConfig);
                mRequestConfig.reqContext.retryCount = 0;
                mRequestConfig.firstSendDataTime = 0;
            }
        } catch (Exception e) {
            // Any parse failure is reported as code 17. Because 17 is not in isConnectError, it
            // goes straight to the callback without a retry.
            ExceptionReporter.report(e);
            onErrorData(17, TAG + "," + e.getMessage(), callback);
        }
    }

    /**
     * Failures are counted here only when WebSocket is off. The callback gets every response,
     * failed or not.
     */
    private void notifyResponse(EvaluatorCallback callback, EvaluateResponse response) {
        if (!VoiceUtils.isSuccessResponse(response.status) && !mRequestConfig.zybRequestConfig.isUseWebSocket()) {
            mRatioStat.onFailed(response.status, response.resultOrigin + "");
        }
        callback.onResult(ZybOnlineEvaluator.this, response);
    }

    @Override
    public void start() {
        if (isStart) {
            return;
        }
        if (mUploadTask == null || mRequestConfig == null) {
            return;
        }
        mRequestConfig.setStartEvalRecTime(System.currentTimeMillis());
        mRequestConfig.sendDataSize = 0;
        mRequestConfig.errorInfoMap.clear();
        String msgLog = LogUtils.stringFormat("%s,UploadTask.isQuit = %s", TAG, mUploadTask.isQuit());
        LogUtils.printLog("voice_evaluate_start", mRequestConfig, msgLog, System.currentTimeMillis());
        isStart = true;
        errorCode = 0;
        errorMsg = "";
        mReqRespStatus = 2;
        if (mUploadTask.isQuit()) {
            setCallback(mEvaluatorCallback);
        } else {
            if (mRequestConfig.reqContext.retryCount == 0) {
                mRatioStat.onStart();
            }
            mUploadTask.sendConnectMsg();
        }
    }

    @Override
    public void feed(int type, byte[] buffer, int size) {
        if (mUploadTask == null) {
            return;
        }
        if (type == 0) {
            return;
        }
        Handler handler = mUploadTask.getHandler();
        if (handler == null) {
            return;
        }
        if (mUploadTask.isQuit()) {
            return;
        }
        // A copy of the first size bytes is posted as msg.obj.
        Message msg = handler.obtainMessage(UploadTask.MSG_DATA);
        msg.obj = Arrays.copyOf(buffer, size);
        handler.sendMessage(msg);
    }

    @Override
    public void stop() {
        if (mRequestConfig == null || mUploadTask == null) {
            return;
        }
        LogUtils.printLog("voice_evaluate_stop", mRequestConfig, TAG, System.currentTimeMillis());
        isStart = false;
        mUploadTask.sendEndMsg();
    }

    @Override
    public void cancel() {
        if (mUploadTask == null) {
            return;
        }
        isStart = false;
        mRatioStat.onCancel();
        LogUtils.printLog("voice_evaluate_cancel", mRequestConfig, TAG, System.currentTimeMillis());
        mUploadTask.cancel();
    }

    @Override
    public void destroy() {
        if (mUploadTask == null) {
            return;
        }
        isStart = false;
        mRatioStat.onDestroy();
        LogUtils.printLog("voice_evaluate_destroy", mRequestConfig, TAG, System.currentTimeMillis());
        mUploadTask.destroyVoice();
    }

    @Override
    public int getValue(Type type, Object... objs) {
        if (type == Type.EVALUATOR_TYPE) {
            return 0;
        } else if (type == Type.EVALUATOR_STATUS) {
            if (objs != null && objs.length > 0 && objs[0] instanceof EvaluatorInnerObj) {
                EvaluatorInnerObj obj = (EvaluatorInnerObj) objs[0];
                obj.errorCode = errorCode;
                obj.errorMsg = errorMsg;
            }
            return mReqRespStatus;
        }
        return 0;
    }

    @Override
    public int setValue(Type type, Object obj) {
        return 0;
    }

    /**
     * A retry needs a network connection, a running evaluation or complete-upload mode, retries
     * left, and isMemoryCacheVoice set. For example, with maxRetryCount 2 the first two connect
     * errors trigger retries and the third is reported.
     */
    protected boolean onReconnect() {
        if (mRequestConfig == null || mUploadTask == null) {
            return false;
        }

        boolean canRetry = mRequestConfig.isRecordCompleteUpload() || isStart;

        if (NetUtils.isNetworkConnected() && canRetry
                && mRequestConfig.reqContext.retryCount < mRequestConfig.reqContext.maxRetryCount
                && mRequestConfig.isMemoryCacheVoice) {
            mRequestConfig.reqContext.retryCount++;
            mUploadTask.sendRetryUploadMsg();
            return true;
        }

        return false;
    }

    /**
     * For example, a success that is not final gives 2, a final success gives 3, and any failure
     * status gives 4 whether or not it is final.
     */
    protected void setReqRespStatus(EvaluateResponse response, boolean isFinal) {
        if (response == null) {
            return;
        }
        if (VoiceUtils.isSuccessResponse(response.status)) {
            if (isFinal) { // 成功，且是最终结果
                mReqRespStatus = 3;
            } else {
                mReqRespStatus = 2;
            }
        } else {
            mReqRespStatus = 4;
        }
    }

    /**
     * Final successes go to the engine-end stats and non-final results to the stream stats. Final
     * failures are not logged here.
     */
    protected void resultNlog(UploadResultData msg, boolean isFinal, EvaluateResponse response) {
        if (mRequestConfig == null || msg == null) {
            return;
        }
        if (isFinal) {
            if (VoiceUtils.isSuccessResponse(response.status)) {
                StatistUtils.engineEndStatis(mRequestConfig, msg.rawMsg);
            }
        } else {
            StatistUtils.onStreamResultStatis(mRequestConfig, msg.rawMsg);
        }
    }

    /**
     * These are the codes onErrorData tries to recover by reconnecting. Code 17, used for parse
     * failures, is not among them.
     */
    public static boolean isConnectError(int errno) {
        return errno == 100
                || errno == 101
                || errno == 105
                || errno == 106
                || errno == 107
                || errno == 108
                || errno == 12
                || errno == 13
                || errno == 16;
    }

    /**
     * Returns the status unchanged. The method is protected, so subclasses can remap the code
     * before it reaches the failure stat.
     */
    protected int getReportErrorCode(int status) {
        return status;
    }
}
