/*
 * Runs a native speech recognizer for offline evaluation, putting every engine call (Init, Start,
 * FeedAndResult, Stop, Cancel, Destroy) on one serial task executor so engine calls never overlap.
 * initNative creates the engine and queues Init with the model directory and a capped timeout.
 * start queues Start with session parameters. feed buffers audio chunks in a shared synchronized
 * list and keeps at most one drain task scheduled through mFeedStatus. stop feeds the leftover
 * chunks before calling Stop and reporting its result. Outcomes go to ResultCallBack, with error
 * code 21 for init failures and 22 for start failures, and volatile flags carry state between
 * caller threads and the executor thread.
 */
package com.dradenor.voice.v2.evaluate;

import android.text.TextUtils;

import com.syronix.nativeso.SpeechRecognizer;
import com.syronix.threadpool.SerialTaskExecutor;
import com.syronix.threadpool.TaskExecutors;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadDataWrapper;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ZybNative {

    // Native离线模型专用参数
    private final int NATIVE_TIMEOUT = 300;      // Native超时时长上限300


    /**
     * Every method runs on the executor thread except onReady when initNative finds the engine
     * already initialized, which runs on the caller's thread.
     */
    public interface ResultCallBack {

        void onError(int errorCode, String errorMsg);

        void onReady();

        void onResult(String result);
    }


    // ======================= Common Start =======================

    final private int ALLOW_FEED_STATUS = 0;
    /**
     * WAITING means a drain task is already scheduled, so new chunks only need to be added to the
     * list. ALLOW means the next feed must schedule a drain task.
     */
    final private int WAITING_FEED_STATUS = 1;        // 排队当中
    // 目前喂入状态
    volatile private int mFeedStatus = ALLOW_FEED_STATUS;
    /**
     * Holds chunks that have been fed but not yet passed to the engine. feed adds them at the
     * tail, and the drain and stop tasks remove them from the head, which keeps arrival order.
     */
    volatile private List<UploadDataWrapper> list = Collections.synchronizedList(new LinkedList<>());

    // Native请求
    volatile private SpeechRecognizer nativeEngine;
    // 是否第一次喂入数据
    volatile private boolean isFirstFeed = false;
    // 是否第一帧返回结果
    volatile private boolean isFirstFeedResult = false;
    // 引擎是否初始化
    volatile private boolean isInited = false;
    // 引擎是否已经启动
    volatile private boolean isStarted = false;

    // 请求配置类
    private RequestConfig reqConfig;

    // 结果回调接口
    private ResultCallBack resultCallBack;
    /**
     * Private copy of the config's reference texts taken at init. start later uses it to build the
     * Start parameters.
     */
    private String[] refTextV2;

    /**
     * Set this before initNative, otherwise onReady and init errors reach no one; each callback
     * reads the field at the moment it fires.
     */
    public void setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    // 任务队列
    private SerialTaskExecutor executor = TaskExecutors.createSerial("ZybNative");


    /**
     * 初始化
     */
    public void initNative(final RequestConfig rconfig, final ModelResRoot modelResRoot) {
        // Calling init again on a ready engine only repeats onReady and records a statistic. The
        // new config and model are ignored, so reqConfig and refTextV2 keep their earlier values.
        if (isInited && nativeEngine != null) {
            if (resultCallBack != null) {
                resultCallBack.onReady();
            }
            // 8_7 (isInited, nativeEngine != null, resultCallBack != null)
            ExtraDotUtils.onStatistic(rconfig, String.format("8_7 (%b, %b, %b)", isInited, nativeEngine != null, resultCallBack != null));
            return;
        }

        // 8_8 (isInited, nativeEngine != null, resultCallBack != null)
        ExtraDotUtils.onStatistic(rconfig, String.format("8_8 (%b, %b, %b)", isInited, nativeEngine != null, resultCallBack != null));

        this.reqConfig = rconfig;
        // Copied element by element, so later changes to the config's array do not reach this
        // instance. A null refTextV2 in the config throws here on the caller's thread.
        refTextV2 = new String[rconfig.refTextV2.length];
        for (int i = 0, len = refTextV2.length; i < len; i++) {
            refTextV2[i] = rconfig.refTextV2[i];
        }
        // Assigned before Init is queued, so nativeEngine is already non-null while Init is
        // pending. It goes back to null only if Init fails or destroy runs.
        nativeEngine = new SpeechRecognizer();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A trailing slash is added to the directory. record_timeout takes the
                    // configured native timeout only when it is at most NATIVE_TIMEOUT: 500
                    // becomes 300, 120 stays 120, and without zybRequestConfig the value is 300.
                    jsonObject.put("dir", modelResRoot.dirPath + "/");
                    jsonObject.put("model_type", 5);
                    // 超时时长不超过NATIVE_TIMEOUT
                    jsonObject.put("record_timeout", (rconfig.zybRequestConfig != null) ? (rconfig.zybRequestConfig.nativeTimeout <= NATIVE_TIMEOUT ? rconfig.zybRequestConfig.nativeTimeout : NATIVE_TIMEOUT) : NATIVE_TIMEOUT);
                    // status: 0 或者 非0
                    int status = nativeEngine.Init(jsonObject);
                    // Only status 0 counts as success. Any other value clears the engine, so later
                    // start, feed, stop, cancel and destroy calls return early.
                    if (status == 0) {
                        isInited = true;
                        if (resultCallBack != null) {
                            resultCallBack.onReady();
                        }
                    } else {
                        isInited = false;
                        nativeEngine = null;
                        if (resultCallBack != null) {
                            resultCallBack.onError(21, LogUtils.stringFormat("NativeError: Init() status is %s", status));
                        }
                    }
                } catch (Exception e) {
                    // An exception from building the JSON or from Init is handled the same way as
                    // a nonzero status.
                    isInited = false;
                    nativeEngine = null;
                    if (resultCallBack != null) {
                        resultCallBack.onError(21, ",NativeError: Init() " + e.getMessage());
                    }
                }
                // 统计引擎初始化结果
                StatistUtils.nativeEngineInitStatis(reqConfig, isInited);
            }
        });
    }

    /**
     * 设置状态机，开始state
     */
    public void start() {
        // Only checks that the engine object exists, not that Init has finished. Start is queued
        // behind the pending Init on the same executor, so it runs after Init.
        if (nativeEngine == null) {
            // 8_9 (nativeEngine == null)
            ExtraDotUtils.onStatistic(String.format("8_9 (%b)", nativeEngine == null));
            return;
        }

        // 8_10 (nativeEngine == null)
        ExtraDotUtils.onStatistic(String.format("8_10 (%b)", nativeEngine == null));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // start函数的参数
                    JSONObject startParamsObj = new JSONObject();
                    // The sample rate is fixed at 16000 and passed as a double. The params come
                    // from the config and the refTextV2 copy.
                    startParamsObj.put("sample_rate", Double.valueOf(16000));
                    startParamsObj.put("params", UploadUtil.constructNativeParams(reqConfig, refTextV2));
                    startParamsObj.put("session_id", reqConfig.sessionUUID);

                    // 8_11 (nativeEngine == null)
                    ExtraDotUtils.onStatistic(String.format("8_11 (%b)", nativeEngine == null));
                    // status: 0 或者 非0
                    int status = nativeEngine.Start(startParamsObj);
                    // isStarted gates feed, stop and cancel. mFeedStatus is reset so that the
                    // first chunk of this session schedules a drain.
                    if (status == 0) {
                        isStarted = true;
                        mFeedStatus = ALLOW_FEED_STATUS;
                    } else {
                        isStarted = false;

                        if (resultCallBack != null) {
                            resultCallBack.onError(22, LogUtils.stringFormat("NativeError: Start() status is %s", status));
                        }
                    }

                    // These flags are set even when Start fails, so the first-feed and
                    // first-result statistics are re-armed on each start attempt.
                    isFirstFeed = true;
                    isFirstFeedResult = true;
                    // 8_12 "before StatistUtils.nativeStartStatis"
                    ExtraDotUtils.onStatistic(String.format("8_12 (%s)", "before StatistUtils.nativeStartStatis"));
                    StatistUtils.nativeStartStatis(reqConfig);
                } catch (Exception e) {
                    // 8_13 e.getMessage()
                    ExtraDotUtils.onStatistic(String.format("8_13 (%s)", e.getMessage()));
                    isStarted = false;
                    if (resultCallBack != null) {
                        resultCallBack.onError(22, ",NativeError: Start() " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 音频数据喂入
     *
     * @param data
     * @param size
     */
    public void feed(byte[] data, int size) {
        // isStarted is only set on the executor after Start succeeds, so chunks fed before that
        // point are dropped, not buffered.
        if (nativeEngine == null || !isStarted) {
            return;
        }

        UploadDataWrapper uploadData = new UploadDataWrapper();
        uploadData.setBytes(data);
        uploadData.setSize(size);
        if (list == null) {
            list = Collections.synchronizedList(new LinkedList<>());
        }
        list.add(uploadData);
        // Only the caller that switches the status from ALLOW to WAITING queues a drain task.
        // Other callers just leave their chunk in the list for that task.
        if (mFeedStatus != ALLOW_FEED_STATUS) {
            return;
        } else {
            mFeedStatus = WAITING_FEED_STATUS;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // One pass feeds everything queued so far. For example, if chunks A, B and C
                    // arrive while one drain is pending, that single task feeds all three in
                    // order.
                    while (list.size() > 0) {
                        UploadDataWrapper item = list.remove(0);
                        if (isFirstFeed) {
                            StatistUtils.nativeFirstFeedStatis(reqConfig);
                            isFirstFeed = false;
                        }

                        String result = nativeEngine.FeedAndResult(item.getBytes(), item.getSize());
                        // Intermediate results are forwarded only in realTimeMode and only when
                        // they are non-empty.
                        if (resultCallBack != null && reqConfig.realTimeMode && !TextUtils.isEmpty(result)) {
                            resultCallBack.onResult(result);
                        }
                        // The first-result statistic is recorded with the first FeedAndResult
                        // return value, even an empty one.
                        if (isFirstFeedResult) {
                            StatistUtils.nativeFirstResultStatis(reqConfig, result);
                            isFirstFeedResult = false;
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the pass, and the chunk that was already removed is not
                    // fed again. The finally block below still reschedules any chunks left in the
                    // list.
                    ExceptionReporter.report(e);
                } finally {
                    // The status is reset before the size check, so a concurrent feed that adds
                    // its chunk after the check finds ALLOW and queues its own drain.
                    mFeedStatus = ALLOW_FEED_STATUS;
                    // A chunk added after the loop saw an empty list is drained by another pass.
                    if (list.size() > 0) {
                        mFeedStatus = WAITING_FEED_STATUS;
                        // Puts this same runnable back on the executor to drain the remaining
                        // chunks, keeping the status WAITING so feed does not queue a second one.
                        executor.execute(this);
                    }
                }
            }
        });
    }

    public void stop() {
        // Ignored unless Start succeeded, so a session that never started produces no Stop result.
        if (nativeEngine == null || !isStarted) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 剩余数据在此喂入：同一串行队列上的喂入任务无法与此并行
                    while (list != null && list.size() > 0) {
                        UploadDataWrapper item = list.remove(0);
                        // The results of these leftover feeds are discarded; only Stop's result is
                        // reported.
                        nativeEngine.FeedAndResult(item.getBytes(), item.getSize());
                    }

                    // Cleared before Stop, so feed calls arriving from this point on are dropped.
                    isStarted = false;

                    long stopBeginTime = System.currentTimeMillis();
                    // Unlike intermediate results, Stop's result reaches onResult without an empty
                    // check and regardless of realTimeMode.
                    String result = nativeEngine.Stop();
                    if (resultCallBack != null) {
                        resultCallBack.onResult(result);
                    }
                    StatistUtils.nativeStopResultStatis(reqConfig, stopBeginTime, result);

                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }


    /**
     * 取消本地评测
     */
    public void cancel() {
        if (nativeEngine == null || !isStarted) {
            return;
        }

        // Cleared on the caller's thread straight away, so later feed and stop calls return at
        // once. Tasks already queued still run before Cancel.
        isStarted = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancel produces no result callback, only statistics.
                    nativeEngine.Cancel();

                    StatistUtils.nativeCancelStatis(reqConfig);
                    StatistUtils.onCustomStatis(reqConfig, "Native is canceled");
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * Works whether or not a session is running. The flags are cleared immediately, and the engine
     * is released on the executor after the tasks already queued.
     */
    public void destroy() {
        if (nativeEngine == null) {
            return;
        }

        isStarted = false;
        isInited = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again because a failed Init or an earlier destroy may have set the
                    // engine to null before this task ran.
                    if (nativeEngine != null) {
                        nativeEngine.Destroy();
                        // With the reference and isInited cleared, a later initNative builds a
                        // fresh engine instead of only re-signalling readiness.
                        nativeEngine = null;
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }
}
