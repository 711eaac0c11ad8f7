/*
 * Coordinates one speech evaluation or recognition session by driving an audio recorder and a list
 * of evaluators, routing recorded or fed audio to the evaluators and relaying their results and
 * errors to the callback held by the request config. start() either starts the evaluators and
 * recorder at once or registers itself as the evaluators' callback and waits for onReady before
 * starting the recorder. Callbacks from the recorder and the evaluators are re-posted through
 * VoiceUtils.checkRunOnMainThread, where most changes to isReady, mRespResult and the saved online
 * error happen. When a reconnect engine is set, start, stop, cancel and destroy go to it instead
 * of to this engine's own recorder and evaluators. In mix mode a native result is held back for a
 * configured wait so that a cloud result can replace it.
 */
package com.dradenor.voice.v1.evaluate.news;

import android.text.TextUtils;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.baidu.homework.voice.api.IVoiceEngine;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RecognitionRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.EngineCallback;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.news.inter.RecorderCallback;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;
import com.dradenor.voice.v2.evaluate.ZybNativeEvaluator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音评测引擎
 */

public class EvaluateEngine implements IVoiceEngine, EvaluatorCallback, RecorderCallback {
    private static final String TAG = "EvaluateEngine";

    /**
     * At most one of the two typed configs below is non-null, chosen by the runtime type of the
     * config in the constructor.
     */
    private final RequestConfig mRequestConfig;
    private final RecognitionRequestConfig mRecognitionRequestConfig;
    private final EvaluateRequestConfig mEvaluateRequestConfig;
    /**
     * Both callback fields hold the same object from the config, seen through two interfaces. They
     * are null when the config is neither subtype, and every use checks for null, so events are
     * then dropped.
     */
    private final EngineCallback mEngineCallback;
    private final RecorderCallback mRecorderCallback;

    /**
     * Replaced only through setIAudioRecorder, which also clears isReady. The status listener is
     * attached in start(), so a recorder set after start gets no listener until the next start.
     */
    private volatile IAudioRecorder mIAudioRecorder;

    /**
     * Starts empty, so every loop over evaluators does nothing until install() supplies a list.
     */
    private List<Evaluator> mEvaluatorList = new ArrayList<>();

    /**
     * Set true by the local start path and false by stop, cancel and destroy. onRecordVolume reads
     * it through isStarted() to drop volume updates after stop.
     */
    private boolean isEngineStarted;
    /**
     * Becomes true after the first onReady, which also starts the recorder. It is cleared by
     * setIAudioRecorder, onEnd and error reporting. feed() drops all data while it is false.
     */
    private volatile boolean isReady;
    /**
     * Lets stop() still stop a recorder that was paused while recording, even if isRecording() no
     * longer reports true.
     */
    private volatile boolean isPaused;

    /**
     * Holds an error from the online evaluator while the other evaluator keeps running, so that
     * the online error is reported once both have stopped. Zero and empty mean none; both are
     * reset in start().
     */
    private int mOnlineErrCode = 0;
    private String mOnlineErrMsg = "";

    /**
     * Written into the config in the constructor so logs and stats from this engine share one id.
     */
    private final String mEngineUUID = Constant.getUUID();
    private final SucRatioStat mRatioStat = new SucRatioStat("Zyb_Mix");
    /**
     * Set by destroy() and cleared by start(). It blocks stop, cancel, feed and most evaluator
     * callbacks.
     */
    private volatile boolean isEngineDestroyed;

    /**
     * When non-null, lifecycle calls go to this engine instead of to the local recorder and
     * evaluators.
     */
    EvaluateEngine mReConnEvaluateEngine;

    public static final String REQ_CONFIG = "RequestConfig";

    /**
     * requestConfig must not be null, because setEngineUUID is called on it before any check.
     */
    public EvaluateEngine(RequestConfig requestConfig) {

        requestConfig.setEngineUUID(mEngineUUID);
        this.mRequestConfig = requestConfig;
        mRatioStat.setRequestConfig(this.mRequestConfig);

        // Picks the typed config and the callback by runtime type. A config of any other type
        // leaves all callbacks null.
        if (mRequestConfig instanceof EvaluateRequestConfig) {
            mRecognitionRequestConfig = null;
            mEvaluateRequestConfig = (EvaluateRequestConfig) requestConfig;
            mEngineCallback = mEvaluateRequestConfig.evaluateCallback;
            mRecorderCallback = mEvaluateRequestConfig.evaluateCallback;
        } else if (mRequestConfig instanceof RecognitionRequestConfig) {
            mEvaluateRequestConfig = null;
            mRecognitionRequestConfig = (RecognitionRequestConfig) requestConfig;
            mEngineCallback = mRecognitionRequestConfig.recognitionCallback;
            mRecorderCallback = mRecognitionRequestConfig.recognitionCallback;
        } else {
            mEvaluateRequestConfig = null;
            mRecognitionRequestConfig = null;
            mEngineCallback = null;
            mRecorderCallback = null;
        }
    }

    /**
     * Clearing isReady makes the next start() take the waiting branch, so evaluators are started
     * through onReady rather than directly.
     */
    public void setIAudioRecorder(IAudioRecorder iAudioRecorder) {
        isReady = false;
        this.mIAudioRecorder = iAudioRecorder;
    }

    public IAudioRecorder getIAudioRecorder() {
        return this.mIAudioRecorder;
    }

    /**
     * A null list is ignored and the previous list kept. The list reference itself is stored, and
     * its size is passed to the success-ratio stats.
     */
    void install(List<Evaluator> evaluatorList) {
        if (evaluatorList != null) {
            mEvaluatorList = evaluatorList;
            mRatioStat.setEvaluatorNum(mEvaluatorList.size());
        }
    }

    @Override
    public void start() throws IOException {
        if (mRequestConfig == null) {
            return;
        }
        String startLogMessage = LogUtils.stringFormat("%s,isReady = %s,EvaluatorList size = %d", TAG, isReady, mEvaluatorList.size());
        LogUtils.printLog("voice_engine_start",mRequestConfig, startLogMessage, System.currentTimeMillis());

        // Without this reset, an online error saved in an earlier run could replace the code
        // reported by onError in this run.
        mOnlineErrCode = 0;
        mOnlineErrMsg = "";
        // Must be cleared, or onResultV2 would discard this run's native result as if a result
        // already existed.
        mRespResult = "";

        // In this branch this engine's isEngineStarted and isEngineDestroyed are left unchanged.
        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.start();
        } else {
            isEngineStarted = true;
            isEngineDestroyed = false;
            mRatioStat.onStart();
            // 录音器不为空
            if (mIAudioRecorder != null) {
                // 没有评测器时只启动录音
                if (mEvaluatorList.size() == 0) {
                    startIAudioRecorder();
                    // 评测器已就绪
                } else if (isReady) {
                    for (Evaluator evaluator : mEvaluatorList) {
                        evaluator.start();
                    }
                    startIAudioRecorder();
                    // 评测器未就绪，设置回调等待onReady
                } else if (!isReady) {
                    for (Evaluator evaluator : mEvaluatorList) {
                        evaluator.setCallback(this);
                    }
                }
                // Attached in every recorder branch, including the waiting one, so recorder events
                // reach the onRecord* methods once recording starts.
                setOnRecordStatusListener();
                // 录音器为空时直接启动评测器
            } else {
                for (Evaluator evaluator : mEvaluatorList) {
                    evaluator.start();
                }
            }
        }
    }

    /**
     * Skips a recorder that is already recording, so a repeated call does not restart it. A start
     * failure is reported as error 19 through reportError instead of being thrown.
     */
    private void startIAudioRecorder() {
        if (mIAudioRecorder != null && !mIAudioRecorder.isRecording()) {
            try {
                mIAudioRecorder.start();
            } catch (Exception e) {
                ExceptionReporter.report(e);
                reportError(VoiceUtils.isZybNativeMode(mRequestConfig), 19, TAG + "," + "AudioRecorder start error:" + e.getMessage());
            }
        }
    }

    private void setOnRecordStatusListener() {
        if (mIAudioRecorder == null) {
            return;
        }
        mIAudioRecorder.setOnRecordStatusListener(new OnRecordStatusListener() {
            @Override
            public void onStart(final  boolean startSus) {
                onRecordStart(startSus);
            }

            @Override
            public void onRecording(final int dataType, final byte[] data) {
                onRecordData(dataType, data);
            }

            @Override
            public void onVolume(final int volume) {
                if (mRequestConfig == null) {
                    return;
                }
                onRecordVolume(volume);
            }

            @Override
            public void onStop() {
                onRecordStop();
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                onRecordError(errCode, errMsg);
            }

            // Pause and resume events are not forwarded; the engine tracks pausing itself in
            // pause() and resume().
            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }
        });
    }

    @Override
    public boolean isStarted() {
        return isEngineStarted;
    }

    /**
     * With a recording or paused recorder, only the recorder is stopped here. The evaluators are
     * then stopped in onRecordStop, unless an inner audio callback takes over that step. Without a
     * recorder, the evaluators are stopped at once.
     */
    @Override
    public void stop() {
        // Does nothing after destroy() until a new start().
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        LogUtils.printLog("voice_engine_stop",mRequestConfig, TAG, System.currentTimeMillis());

        isEngineStarted = false;
        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.stop();
        } else {
            // 录音器正在录音（或已暂停）时停止录音
            if (mIAudioRecorder != null && (mIAudioRecorder.isRecording() || isPaused)) {
                isPaused = false;
                mIAudioRecorder.stop();
                // 否则直接停止评测器
            } else {
                for (Evaluator evaluator : mEvaluatorList) {
                    evaluator.stop();
                }
            }
        }
    }

    @Override
    public void cancel() {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        LogUtils.printLog("voice_engine_cancel",mRequestConfig, TAG, System.currentTimeMillis());
        mRatioStat.onCancel();
        isEngineStarted = false;

        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.cancel();
        } else {
            if (mIAudioRecorder != null) {
                mIAudioRecorder.cancel();
            }
            for (Evaluator evaluator : mEvaluatorList) {
                evaluator.cancel();
            }
            TaskUtils.removePostedWork(postRespNative);
        }
    }

    @Override
    public void destroy() {
        LogUtils.printLog("voice_engine_destroy", mRequestConfig, TAG, System.currentTimeMillis());

        mRatioStat.onDestroy();
        isEngineStarted = false;
        isEngineDestroyed = true;
        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.destroy();
        } else {
            if (mIAudioRecorder != null) {
                mIAudioRecorder.stop();
            }
            for (Evaluator evaluator : mEvaluatorList) {
                evaluator.destroy();
            }
            TaskUtils.removePostedWork(postRespNative);
        }
    }

    @Override
    public void onRecordStart(final boolean startSus) {
        VoiceUtils.checkRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    mRecorderCallback.onRecordStart(startSus);
                }
            }
        });
    }

    @Override
    public void onRecordData(final int dataType, final byte[] data) {

        for (Evaluator evaluator : mEvaluatorList) {
            if (evaluator instanceof ZybNativeEvaluator) {
                if (dataType == 0) {
                    evaluator.feed(dataType, data, data.length);
                }
            } else {
                if (dataType == 1) {
                    evaluator.feed(dataType, data, data.length);
                }
            }
        }

        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    mRecorderCallback.onRecordData(dataType, data);
                }
            }
        });
    }

    @Override
    public void feed(int dataType, byte[] data, int size) {

        if (mRequestConfig == null || !isReady || isEngineDestroyed) {
            return;
        }

        for (Evaluator evaluator : mEvaluatorList) {

            if (dataType == 0) {

                if (evaluator instanceof ZybNativeEvaluator) {
                    evaluator.feed(dataType, data, size);
                } else {
                    soundAudioFeed(data);
                }
            } else {
                evaluator.feed(dataType, data, size);
            }
        }
    }

    /**
     * 将音频数据转换为short数组后送入录音器
     */
    private void soundAudioFeed(byte[] data) {
        short[] myAudio = VoiceUtils.bytes2Shorts(data);

        // The converted samples reach the recorder only while it is recording; otherwise they are
        // discarded.
        if (mIAudioRecorder != null && mIAudioRecorder.isRecording()) {
            mIAudioRecorder.soundFeedWithCustomAudio(myAudio, myAudio.length);
        }
    }

    @Override
    public void onRecordVolume(final int volume) {
        VoiceUtils.checkRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mRecorderCallback != null && isStarted()) {
                    mRecorderCallback.onRecordVolume(volume);
                }
            }
        });
    }

    @Override
    public void onRecordStop() {
        if (mRequestConfig == null) {
            return;
        }
        if (mIAudioRecorder == null) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mInnerIAudioCallBack != null) {
                    mInnerIAudioCallBack.onStop();
                } else {
                    if (mRecorderCallback != null) {
                        mRecorderCallback.onRecordStop();
                    }

                    if (!mIAudioRecorder.isRecording()) {
                        for (Evaluator evaluator : mEvaluatorList) {
                            evaluator.stop();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRecordError(final int errCode, final String errMsg) {
        if (mRequestConfig == null) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    mRecorderCallback.onRecordError(
                            VoiceUtils.convertErrorCode(mRequestConfig, errCode),
                            errMsg);
                }
            }
        });
    }

    @Override
    public void onReady(final Evaluator evaluator) {
        if (mRequestConfig == null  || evaluator == null) {
            return;
        }
        String readyMessage = LogUtils.stringFormat("%s,isReady = %s", TAG, isReady);
        LogUtils.printLog("voice_engine_ready", mRequestConfig, readyMessage, System.currentTimeMillis());
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    evaluator.start();
                    if (!isReady) {
                        startIAudioRecorder();
                        if (mEngineCallback != null) {
                            mEngineCallback.onReady();
                        }
                    }
                    isReady = true;
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    @Override
    public void onError(final Evaluator evaluator, final int errCode, final String errMsg) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (errCode == 195 || errCode == 5) {
                        stop();
                        return;
                    }

                    Evaluator zybNativeEvaluator = getEvaluator(1);
                    Evaluator zybOnlineEvaluator = getEvaluator(0);

                    if (zybNativeEvaluator != null && zybOnlineEvaluator != null) {

                        boolean isNativeStop = zybNativeEvaluator.getValue(Evaluator.Type.EVALUATOR_STATUS) == 4;
                        boolean isOnlineStop = zybOnlineEvaluator.getValue(Evaluator.Type.EVALUATOR_STATUS) == 4;

                        if (isNativeStop && isOnlineStop) {
                            stop();
                            // Example: type 0 errors with 7 while its status reads 4 and type 1
                            // still runs, so 7 is saved. Later type 1 errors with 9 and both read
                            // 4, so the callback gets converted 7 with the saved message, while
                            // the native stat line still logs 9.
                            int finalErrCode = mOnlineErrCode == 0 ? errCode : mOnlineErrCode;
                            String errErrMsg = TextUtils.isEmpty(mOnlineErrMsg) ? errMsg : mOnlineErrMsg;
                            errorStatis(false, finalErrCode, "onError() :" + errErrMsg);
                            StatistUtils.nativeExceptionStatis(mRequestConfig, "errCode = " + VoiceUtils.convertErrorCode(mRequestConfig, errCode) + ",errMsg = " + errMsg);
                            if (mEngineCallback != null) {
                                mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, finalErrCode), errErrMsg);
                            }
                            mRequestConfig.firstSendDataTime = 0;
                            isReady = false;
                        } else {
                            evaluator.stop();
                            if (isOnlineStop) {
                                mOnlineErrCode = errCode;
                                mOnlineErrMsg = errMsg;
                            }
                        }
                    } else {
                        // A handled reconnect returns without reporting. Otherwise retryCount is
                        // reset to 0 so the next session starts with a full retry budget.
                        if (zybOnlineEvaluator != null && ZybOnlineEvaluator.isConnectError(errCode)) {
                            if (onReconnect()) {
                                return;
                            }
                            mRequestConfig.reqContext.retryCount = 0;
                        }
                        stop();
                        // The native flag passed to the stats is whether a type 1 evaluator
                        // exists, not which evaluator failed.
                        errorStatis(zybNativeEvaluator != null, errCode, "onError() :" + errMsg);
                        if (mEngineCallback != null) {
                            mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, errCode), errMsg);
                        }
                        isReady = false;
                        mRequestConfig.firstSendDataTime = 0;
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * Converts the code once, then records it in the ratio stats, the native or online exception
     * stats and the log. Any exception is reported and swallowed so that stats cannot break the
     * error callback.
     */
    private void errorStatis(boolean isZybNativeMode, int errCode, String err) {
        try {
            errCode = VoiceUtils.convertErrorCode(mRequestConfig, errCode);
            String engineMessage = LogUtils.stringFormat("%s,errCode = %d,errMsg = %s",TAG, errCode, err);
            mRatioStat.onFailed(errCode, engineMessage);
            if (isZybNativeMode) {
                StatistUtils.nativeExceptionStatis(mRequestConfig, "errCode = " + errCode + ",errMsg = " + err);
            } else {
                StatistUtils.onExceptionStatis(mRequestConfig, "errCode = " + errCode + ",errMsg = " + err, engineMessage);
            }
            LogUtils.printLog("voice_engine_error", mRequestConfig, engineMessage, System.currentTimeMillis());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    private boolean onReconnect() {
        // Needs a recorder, either record-complete-upload in the config or a recorder still
        // recording, and retryCount below maxRetryCount. The count goes up before the handler is
        // checked, and the result is true only when an inner handler exists; its boolean return is
        // not read. Example: with maxRetryCount 2, a third connect error sees count 2, returns
        // false, and onError resets the count to 0.
        boolean isReconnect = mRequestConfig != null && mIAudioRecorder != null && (mRequestConfig.isRecordCompleteUpload() || mIAudioRecorder.isRecording()) && (mRequestConfig.reqContext.retryCount < mRequestConfig.reqContext.maxRetryCount);

        if (isReconnect) {
            mRequestConfig.reqContext.retryCount++;
            if (mInnerIOnReconnect != null) {
                mInnerIOnReconnect.onReconnect();
                if (mEngineCallback != null) {
                    mEngineCallback.onReconnect();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Always clears isReady, but stats and the error callback run only when a callback exists.
     */
    private void reportError(final boolean isZybNativeMode, final int errCode, final String errmsg) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    isReady = false;
                    if (mEngineCallback != null) {
                        errorStatis(isZybNativeMode, errCode, "local onError() :" + errmsg);
                        mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, errCode), errmsg);
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    @Override
    public void onResult(final Evaluator evaluator, final EvaluateResponse response) {

        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("Zyb_Cloud".equals(response.resultSource)) {
                        if (VoiceUtils.isSuccessResponse(response.status)) {
                            if (response.result.isFinal || response.is_final == 1) {
                                mRatioStat.onSuccess();
                                mRatioStat.onSuccessCallback();
                            }
                            if (mEngineCallback != null) {
                                mEngineCallback.onResult(response);
                            }
                        } else {
                            if (!mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                                errorStatis(false, response.status, "onResult() :" + response.resultOrigin);
                                if (mEngineCallback != null) {
                                    mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, response.status), response.resultOrigin);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                    reportError(false, 18, "EvaluateEngine,onResult:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Holds this run's delivered or pending result, and a non-empty value makes later native
     * results be ignored. It is set by cloud success or a native result, nulled by postRespNative
     * and emptied by start().
     */
    private String mRespResult;

    /**
     * 下发离线评测结果的任务
     */
    Worker postRespNative = new Worker() {
        @Override
        public void work() {
            try {
                Evaluator zybEvaluator = getEvaluator(1);
                if (mEngineCallback != null
                        && !TextUtils.isEmpty(mRespResult)
                        && zybEvaluator != null) {

                    mEngineCallback.onResultV2(mRespResult);
                    mRatioStat.onSuccessCallback();
                    zybEvaluator.setValue(Evaluator.Type.EVALUATOR_STATUS, 3);
                    mRespResult = null;
                    StatistUtils.engineControlStatis(mRequestConfig, true);

                    // 混合模式下取消在线评测器
                    if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                        Evaluator evaluator = getEvaluator(0);
                        if (evaluator != null) {
                            evaluator.cancel();
                        }
                    }
                }
            } catch (Throwable e) {
                ExceptionReporter.report(e);
                reportError(true, 18, "EvaluateEngine," + e.getMessage());
            }
        }
    };

    @Override
    public void onResultV2(final Evaluator evaluator, final EvaluateResponse response, final String result) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.isFinalV2 || VoiceUtils.isZybOnlineMode(mRequestConfig)) {

                        if ("Zyb_Cloud".equals(response.resultSource)) {
                            if (VoiceUtils.isSuccessResponse(response.status)) {
                                if (response.isFinalV2) {

                                    // 移除任务
                                    TaskUtils.removePostedWork(postRespNative);
                                    mRatioStat.onSuccess();
                                    mRatioStat.onSuccessCallback();
                                }

                                // Storing the cloud result makes any later native result hit the
                                // early return below.
                                mRespResult = result;

                                if (mEngineCallback != null) {
                                    mEngineCallback.onResultV2(result);
                                }
                                StatistUtils.engineControlStatis(mRequestConfig, false);
                            } else {
                                if (!mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                                    errorStatis(false, response.status, "onResult() :" + response.resultOrigin);
                                    if (mEngineCallback != null) {
                                        mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, response.status), response.resultOrigin);
                                    }
                                }
                            }

                            // Runs after both successful and failed cloud results, so any cloud
                            // response ends the native evaluator in mix mode.
                            if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                                // 在线评测拿到结果后，取消离线评测
                                Evaluator zybEvaluator = getEvaluator(1);
                                if (zybEvaluator != null) {
                                    zybEvaluator.cancel();
                                }
                            }

                            return;
                        } else if ("Zyb_Native".equals(response.resultSource)) {

                            if (!TextUtils.isEmpty(mRespResult)) {
                                // 当前已有结果
                                return;
                            }
                            mRespResult = result;
                            // Success is counted here when the result is held; the callback count
                            // is added only when postRespNative delivers it.
                            mRatioStat.onSuccess();

                            // 混合模式下延时下发离线结果，优先使用在线结果
                            if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                                TaskUtils.postOnMain(postRespNative, mRequestConfig.zybRequestConfig.nativeResultWaitTime);
                            } else {
                                TaskUtils.postOnMain(postRespNative, 0);
                            }
                        }
                        return;
                    }
                    if (evaluator instanceof ZybNativeEvaluator) {
                        if (mEngineCallback != null) {
                            mEngineCallback.onResultV2(result);
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                    reportError(false, 18, "EvaluateEngine,onResult:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Linear scan that returns the first evaluator whose EVALUATOR_TYPE value equals the argument,
     * or null if none matches.
     */
    public Evaluator getEvaluator(int evaluatorType) {
        for (Evaluator evaluator : mEvaluatorList) {
            if (evaluatorType == evaluator.getValue(Evaluator.Type.EVALUATOR_TYPE)) {
                return evaluator;
            }
        }

        return null;
    }

    @Override
    public void onEnd(Evaluator evaluator, int status) {
        if (mRequestConfig == null) {
            return;
        }
        LogUtils.printLog("voice_engine_end", mRequestConfig, TAG, System.currentTimeMillis());

        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                isReady = false;
                if (mEngineCallback != null) {
                    mEngineCallback.onEnd();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (mIAudioRecorder != null) {
            isPaused |= mIAudioRecorder.isRecording();
            mIAudioRecorder.pause();
        }
    }

    @Override
    public void resume() {
        if (mIAudioRecorder != null) {
            isPaused = false;
            mIAudioRecorder.resume();
        }
    }

    void setOnReconnectEvaluateEngine(EvaluateEngine engine) {
        this.mReConnEvaluateEngine = engine;
    }

    /**
     * An installed callback takes over recorder-stop handling completely, as described in
     * onRecordStop.
     */
    void setRecorderStatus(IAudioCallBack callBack) {
        this.mInnerIAudioCallBack = callBack;
    }

    IAudioCallBack mInnerIAudioCallBack;

    interface IAudioCallBack {
        void onStop();
    }

    /**
     * An installed handler is what lets onReconnect return true and suppress the error report.
     */
    void setReconnect(IOnReconnect callBack) {
        this.mInnerIOnReconnect = callBack;
    }

    IOnReconnect mInnerIOnReconnect;

    interface IOnReconnect {
        boolean onReconnect();
    }
}
