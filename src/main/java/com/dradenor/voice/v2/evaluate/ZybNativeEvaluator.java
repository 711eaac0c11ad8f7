/*
 * Adapts ZybNative to the Evaluator interface. applyConfig creates a fresh ZybNative; setCallback
 * connects its callbacks to the EvaluatorCallback and starts native init; start, feed, stop,
 * cancel and destroy forward to it. Native results are parsed as JSON into EvaluateResponse
 * objects. Failures are stored in errorCode and errorMsg and counted in a SucRatioStat.
 * mReqRespStatus is the request state that getValue reports and setValue overwrites: 1 after
 * config or init, 2 after start, 3 once a result is delivered, 4 on error.
 */
package com.dradenor.voice.v2.evaluate;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.SLog;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.EvaluatorInnerObj;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

public class ZybNativeEvaluator implements Evaluator {
    private static final String TAG = "ZybNativeEvaluator";

    // 引擎是否已经启动
    private volatile boolean isStarted = false;
    // 请求配置信息
    private RequestConfig mReqConfig;
    /**
     * Replaced on every applyConfig, so applyConfig has to come before setCallback and start.
     */
    private ZybNative mZybNative;
    // 模型数据信息
    private ModelResRoot mModelResRoot;
    // 请求进行的状态机
    private int mReqRespStatus;
    /**
     * errorCode and errorMsg hold the last failure. start clears them, and getValue copies them
     * out.
     */
    private int errorCode;
    private String errorMsg = "";
    // 离线流程统计类
    private final SucRatioStat mRatioStat = new SucRatioStat("Zyb_Native");

    /**
     * This model root is used for every init done through setCallback.
     */
    public ZybNativeEvaluator(ModelResRoot modelResRoot) {
        this.mModelResRoot = modelResRoot;
    }

    @Override
    public void applyConfig(GlobalConfig globalConfig, RequestConfig reqConfig) {
        this.mReqConfig = reqConfig;
        // 初始化请求实例
        mZybNative = new ZybNative();
        mReqRespStatus = 1;
        mRatioStat.setRequestConfig(mReqConfig);
        // 8_1 "applyConfig"
        ExtraDotUtils.onStatistic(reqConfig, String.format("8_1 (%s)", "applyConfig"));
    }

    @Override
    public void setCallback(final EvaluatorCallback callback) {
        // Called before applyConfig, this only records a statistic, so no native init happens and
        // no callbacks are connected.
        if (mReqConfig == null || mZybNative == null) {
            ExtraDotUtils.onStatistic(String.format("8_2 (%b, %b)", mReqConfig == null, mZybNative == null));
            return;
        }

        ExtraDotUtils.onStatistic(String.format("8_3 (%b, %b)", mReqConfig != null, mZybNative != null));
        mZybNative.setResultCallBack(new ZybNative.ResultCallBack() {
            @Override
            public void onReady() {
                callback.onReady(ZybNativeEvaluator.this);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Engine errors (21, 22) are offset by ERROR_CODE_BASE only for the success-ratio
                // statistic. The callback receives the raw code.
                mReqRespStatus = 4;
                ZybNativeEvaluator.this.errorCode = errorCode;
                ZybNativeEvaluator.this.errorMsg = errorMsg;

                mRatioStat.onFailed(errorCode + VoiceUtils.ERROR_CODE_BASE, errorMsg);
                callback.onError(ZybNativeEvaluator.this, errorCode, errorMsg);
            }

            @Override
            public void onResult(String resultOrigin) {
                SLog.i(TAG, "onResult");
                try {
                    int status = 0;
                    boolean isFinalV2 = false;
                    JSONObject jsonObject = new JSONObject(resultOrigin);
                    // A missing status reads as 0, meaning success, and a missing is_final reads
                    // as 0, meaning not final.
                    status = jsonObject.optInt("status", 0);
                    int isFinal = jsonObject.optInt("is_final");
                    isFinalV2 = (isFinal == 1);
                    EvaluateResponse response = new EvaluateResponse();
                    response.resultOrigin = resultOrigin;
                    response.status = status;
                    response.resultSource = "Zyb_Native";

                    // With status 0, a non-final result outside realTime mode is dropped. For
                    // example, is_final 0 with realTimeMode false gives no callback and leaves the
                    // state unchanged.
                    if (status == 0) {
                        // 最终结果或实时模式下才回调结果
                        if (isFinalV2 || mReqConfig.realTimeMode) {
                            response.isFinalV2 = isFinalV2;
                            callback.onResultV2(ZybNativeEvaluator.this, response, resultOrigin);
                            mReqRespStatus = 3;
                        }
                    } else {

                        // Unlike engine errors, a bad result status goes to the statistic without
                        // the ERROR_CODE_BASE offset.
                        mReqRespStatus = 4;
                        errorCode = status;
                        errorMsg = LogUtils.stringFormat("NativeError: Status is %d, isFinal is %s", status, isFinalV2);

                        mRatioStat.onFailed(errorCode, errorMsg);

                        callback.onError(ZybNativeEvaluator.this, errorCode, errorMsg);
                    }

                    // Success is counted only for a final result with status 0, so intermediate
                    // results never count.
                    if (isFinalV2 && status == 0) {
                        LogUtils.printLog("voice_evaluate_result", mReqConfig, TAG, System.currentTimeMillis());
                        mRatioStat.onSuccess();
                    }
                } catch (Exception e) {
                    // A result that fails JSON parsing, such as an empty Stop result, is only
                    // reported here and produces no callback.
                    ExceptionReporter.report(e);
                    // 8_4 exception = e.getMessage()
                    ExtraDotUtils.onStatistic(String.format("8_4 exception = %s", e.getMessage()));
                }
            }
        });
        // Init is queued only after the callback is installed, so its onReady or onError can reach
        // the caller.
        mReqRespStatus = 1;
        mZybNative.initNative(mReqConfig, mModelResRoot);
    }

    @Override
    public void start() {
        // A second start is refused until stop, cancel or destroy clears isStarted.
        if (isStarted || mReqConfig == null || mZybNative == null) {
            ExtraDotUtils.onStatistic(String.format("8_5 (%b, %b, %b)", isStarted, mReqConfig == null, mZybNative == null));
            return;
        }

        LogUtils.printLog("voice_evaluate_start", mReqConfig, TAG, System.currentTimeMillis());
        mRatioStat.onStart();
        errorCode = 0;
        errorMsg = "";
        isStarted = true;
        mZybNative.start();
        // The state moves to 2 as soon as Start is queued. If the native Start later fails,
        // onError moves it to 4.
        mReqRespStatus = 2;
        SLog.i(TAG, "start");
    }

    @Override
    public void feed(int type, byte[] bytes, int size) {
        // 8_6 (mZybNative != null)
        ExtraDotUtils.onStatistic(String.format("8_6 (%b)", mZybNative != null));
        // A local copy is taken so that the null check and the call use the same instance even if
        // applyConfig replaces the field meanwhile.
        ZybNative zybNative = mZybNative;
        if (zybNative != null) {
            zybNative.feed(bytes, size);
        }
    }

    @Override
    public void stop() {
        if (mZybNative != null) {
            LogUtils.printLog("voice_evaluate_stop", mReqConfig, TAG, System.currentTimeMillis());
            isStarted = false;
            mZybNative.stop();
        }
    }

    @Override
    public void cancel() {
        // The cancel statistic is recorded even when there is no ZybNative to cancel.
        mRatioStat.onCancel();
        if (mZybNative != null) {
            LogUtils.printLog("voice_evaluate_cancel", mReqConfig, TAG, System.currentTimeMillis());
            isStarted = false;
            mZybNative.cancel();
        }
    }

    @Override
    public void destroy() {
        mRatioStat.onDestroy();
        if (mZybNative != null) {
            LogUtils.printLog("voice_evaluate_destroy", mReqConfig, TAG, System.currentTimeMillis());
            isStarted = false;
            mZybNative.destroy();
        }
    }

    @Override
    public int getValue(Type type, Object... params) {
        int res = 0;
        // EVALUATOR_TYPE is always 1 for this evaluator; any other type gives 0.
        if (type == Type.EVALUATOR_TYPE) {
            res = 1;
        } else if (type == Type.EVALUATOR_STATUS) {
            res = mReqRespStatus;
            // When an EvaluatorInnerObj is passed, it also receives the stored error details.
            if (params != null && params.length > 0 && params[0] instanceof EvaluatorInnerObj) {
                EvaluatorInnerObj info = (EvaluatorInnerObj) params[0];
                info.errorCode = errorCode;
                info.errorMsg = errorMsg;
            }
        }
        return res;
    }

    @Override
    public int setValue(Type type, Object obj) {
        // Other types and non-Integer values are ignored, and 0 is returned in every case.
        if (type == Type.EVALUATOR_STATUS && obj instanceof Integer) {
            mReqRespStatus = (Integer) obj;
        }
        return 0;
    }
}
