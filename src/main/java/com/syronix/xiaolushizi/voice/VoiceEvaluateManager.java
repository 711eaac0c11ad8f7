/*
 * Wraps the external evaluate engine as a singleton IVoiceEngine for streaming Chinese read-aloud
 * scoring. getInstance sets up the global manager once. Each startVoiceTest builds a fresh request
 * config, destroying any previous engine, then creates and starts a recorder-fed engine. The
 * shared InnerCallBack turns engine events into calls on whichever EngineInterfaceForFE is
 * current. Shared flags track progress: status is 1 while a test runs, readEnd makes stop happen
 * once per test, and isEarlyFinal records that interim scores ended the reading early.
 */
package com.syronix.xiaolushizi.voice;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.InitApplication;
import com.syronix.xiaolushizi.CommonData;
import com.dradenor.gson.GsonUtils;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;
import com.dradenor.voice.v1.evaluate.news.EvaluateEngine;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 语音评测能力封装类
 */

public class VoiceEvaluateManager implements IVoiceEngine {

    /**
     * LogUtil also logs under this tag, whatever tag is passed to it; its own tag argument only
     * keys the throttle map.
     */
    public static String TAG = "VoiceEvaluateManager";
    private Context voicecontext;
    private EvaluateEngine engine;
    private InnerCallBack innerCallback;
    private EvaluateRequestConfig mEvaluateConfig;
    private EngineInterfaceForFE outerCallBack;
    private EvaluateManager mEvaluateManager;
    /**
     * Set to 1 just before engine.start. Reset to 0 on a start failure, cancel, nonzero error, bad
     * response or final result; releaseSelf cancels only when it is 1.
     */
    private int status = 0;
    /**
     * Recomputed for each interim result: true only if every word in it scored at least 60.
     */
    private boolean readSuccess = false;   // 读完了
    /**
     * Reset in startVoiceTest and set by the first stopVoiceTest of a test, so any later stop in
     * that test returns early.
     */
    private boolean readEnd = false;    // 是否已调用 stop
    /**
     * Sent as the alignment argument of the final onResult: "1" when true, otherwise null.
     */
    private boolean isEarlyFinal = false;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VoiceEvaluateManager sInstance;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static VoiceEvaluateManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VoiceEvaluateManager.class) {
                if (sInstance == null) {
                    sInstance = new VoiceEvaluateManager(context);
                }
            }
        }
        return sInstance;
    }

    private VoiceEvaluateManager(Context context) {
        initEngine(context);
    }

    /**
     * 初始化引擎
     *
     * @param context
     */
    private void initEngine(Context context) {
        voicecontext = context;
        /* Manager初始化 */
        mEvaluateManager = EvaluateManager.getInstance();
        GlobalConfig config = new GlobalConfig(voicecontext);
        config.cuid = CommonData.getCUID();
        mEvaluateManager.init(config);

        /* callback实例 */
        innerCallback = new InnerCallBack();
    }

    /**
     * The order matters. buildCommonConfig replaces mEvaluateConfig, so the recorder, websocket
     * and real-time settings must come after it. The flags are reset before the engine is created
     * so callbacks see a clean test. If createEngine fails, engine is null, onEnd(1) has already
     * fired and nothing starts.
     */
    @Override
    public void startVoiceTest(String word, int recordSourceType, String filePath, String token, String appId, String secretId, String from, EngineInterfaceForFE callback, long uid) {
        // 更新录音状态
        setStatus(0);
        // 构建通用信息
        buildCommonConfig(word, recordSourceType, filePath, token, appId, secretId, from, callback, uid);
        mEvaluateConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
        mEvaluateConfig.zybRequestConfig.setUseWebSocket(true);
        mEvaluateConfig.setRealTimeMode(true); // 流式实时模式
        mEvaluateConfig.setRecordCompleteUpload(false);
        // Without this reset, readEnd left true by the previous test would make every
        // stopVoiceTest in this test do nothing.
        readEnd = false;
        isEarlyFinal = false;
        // 创建评测引擎
        createEngine();
        // 启动评测
        if (engine != null) {
            try {
                // 调用评测开始
                Log.i(TAG, "startVoiceTest, 录音评测，text: " + word + ", type: " + recordSourceType + ", config: " + mEvaluateConfig);
                // Status is raised before start so that a start that throws is rolled back to 0 in
                // the catch below.
                setStatus(1);
                engine.start();
            } catch (Exception e) {
                // 外抛所有Exception错误进行捕获
                Log.i(TAG, "评测错误， e: " + e.getMessage());
                e.printStackTrace();
                setStatus(0);
                if (outerCallBack != null) {
                    outerCallBack.onEnd(1);
                }
            }
        }
    }

    /**
     * On failure the engine is nulled, so startVoiceTest, stop, cancel, pause and resume all skip
     * it.
     */
    private void createEngine() {
        try {
            engine = (EvaluateEngine) mEvaluateManager.createEvaluateEngine(mEvaluateConfig);
            Log.i(TAG, "创建引擎成功！config:==>\n" + mEvaluateConfig.toString());
        } catch (Exception e) {
            Log.i(TAG, "创建引擎报错， e: " + e.getMessage());
            e.printStackTrace();
            engine = null;
            if (outerCallBack != null) {
                outerCallBack.onEnd(1);
            }
        }
    }

    /**
     * Any previous engine is destroyed before the callback and config are replaced. The field is
     * not nulled here; createEngine overwrites it.
     */
    private void buildCommonConfig(String word, int type, String filePath, String token, String appId, String secretId, String from, EngineInterfaceForFE callBack, long uid) {
        if (engine != null) {
            engine.destroy();
        }
        // The shared innerCallback forwards to whichever callback is stored here, so this swap
        // redirects all later events.
        outerCallBack = callBack;
        mEvaluateConfig = new EvaluateRequestConfig(voicecontext);
        mEvaluateConfig.setFrom(from);
        mEvaluateConfig.setOperationType(0);
        mEvaluateConfig.setEvaluateRecord(true);
        mEvaluateConfig.setRefText(word);
        mEvaluateConfig.setScoreType(6);
        mEvaluateConfig.isChinese = true;
        mEvaluateConfig.runZybEvaluator = true;
        mEvaluateConfig.zybRequestConfig.setUid(String.valueOf(uid));
        mEvaluateConfig.zybRequestConfig.setCuid(CommonData.getCUID());
        mEvaluateConfig.zybRequestConfig.setAkString("");
        mEvaluateConfig.zybRequestConfig.setRealScore(1);

        // Engine logging is turned on only in QA or debug builds.
        boolean debug = InitApplication.isQaOrDebug();
        Log.i(TAG, "debug---> " + debug);
        mEvaluateConfig.setLogEnable(debug);
        // Every request config points at the same InnerCallBack instance.
        mEvaluateConfig.evaluateCallback = innerCallback;
    }

    @Override
    public int getStatus() {
        return status;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * Called from outside and also by InnerCallBack, both after an early finish and after the
     * final result. The readEnd guard turns those repeat calls into no-ops.
     */
    @Override
    public void stopVoiceTest(EngineInterfaceForFE callBack) {
        Log.i(TAG, "主动关闭评测引擎 readEnd: " + readEnd);
        // 每次评测只调用一次stop
        if (readEnd) {
            return;
        }
        readEnd = true;

        // 两者都不为空时才替换当前的外部接口
        if (outerCallBack != null && callBack != null) {
            outerCallBack = callBack;
        }
        if (engine != null) {
            // 调用引擎结束接口
            Log.i(TAG, "stopVoiceTest----> 结束评测");
            engine.stop();
        }

        if (outerCallBack != null) {
            // onStop3Stream is sent only when the config's source is STREAM_DATA.
            if(mEvaluateConfig != null && mEvaluateConfig.recordConfig.getSourceTpe() == Constant.SourceTypeEnum.STREAM_DATA) {
                // 通知停止流式数据传输
                outerCallBack.onStop3Stream();
            }

        }
    }

    /**
     * Resets status even when there is no engine, but does not send onEnd itself.
     */
    @Override
    public void cancelTest() {
        if (engine != null) {
            engine.cancel();
            Log.i(TAG, "cancelTest---->取消评测");
        }
        setStatus(0);
    }

    /**
     * A running test is cancelled before destroy. The singleton and manager survive, so
     * startVoiceTest can still be called afterwards.
     */
    @Override
    public void releaseSelf() {
        if (engine != null) {
            if (status == 1) {
                cancelTest();
            }
            engine.destroy();
            engine = null;
            Log.i(TAG, "releaseSelf-----> 释放资源");
        }
    }

    /**
     * Pause and resume pass straight to the engine, do nothing without one, and leave status
     * unchanged.
     */
    public void pauseEngine() {
        // 暂停引擎
        if (engine != null) {
            engine.pause();
        }
    }

    public void resumeEngine() {
        if (engine != null) {
            engine.resume();
        }
    }


    /**
     * Every forward to the outer callback is guarded against a null outerCallBack. Record, start,
     * create and engine errors all reach the outer callback only through onEnd.
     */
    private class InnerCallBack implements EvaluateCallback {
        @Override
        public void onRecordStart(boolean success) {
            Log.i(TAG, "onRecordStart,success:" + String.valueOf(success));
        }

        @Override
        public void onRecordData(int type, byte[] data) {

        }

        @Override
        public void onRecordVolume(int volume) {
            // Throttled so volume is logged at most once every 500 ms, while every volume value is
            // still forwarded.
            LogUtil.perLog(TAG, "onRecordVolume---> volume: " + volume, 500);
            if (outerCallBack != null) {
                outerCallBack.onUpdateVolume(volume);
            }
        }

        @Override
        public void onRecordStop() {
            Log.i(TAG, "onRecordStop---->");
        }

        @Override
        public void onRecordError(int errCode, String msg) {
            Log.i(TAG, "onRecordError----> code: " + errCode + ", msg: " + msg);
            if (outerCallBack != null) {
                outerCallBack.onEnd(1);
            }
        }

        @Override
        public void onReady() {
            Log.i(TAG, "onReady---->");
            if (outerCallBack != null) {
                outerCallBack.onBegin();
            }
        }

        @Override
        public void onReconnect() {
            Log.i(TAG, "onReconnect---->");
        }

        /**
         * Code 0 is only logged. A nonzero code resets status and is passed unchanged to onEnd.
         */
        @Override
        public void onError(int code, String msg) {
            if (outerCallBack != null && code != 0) {
                // code 为 0 时只记录日志
                Log.i(TAG, "onError----> code: " + code + ", msg: " + msg);
                setStatus(0);
                outerCallBack.onEnd(code);
            } else {
                Log.i(TAG, "onError----> code: " + code);
            }
        }

        @Override
        public void onResultV2(String result) {

        }

        @Override
        public void onResult(EvaluateResponse response) {
            Log.i(TAG, "onResult---->:" + response);
            // A null response or null result resets status and ends the test with code 50000.
            if (response != null && response.result != null) {
                if (response.result.isFinal) {
                    // 最终结果时重置状态
                    setStatus(0);
                }
                // 向unity端传递评测结果，成功
                if (response.result.hypotheses != null && response.result.hypotheses.size() > 0) {
                    // Only the first hypothesis is read.
                    com.dradenor.voice.v1.evaluate.model_net.Hypotheses hypotheses = response.result.hypotheses.get(0).hypotheses;
                    if (hypotheses == null) {
                        return;
                    }
                    if (outerCallBack == null) {
                        return;
                    }
                    // Interim results drive the early finish. Word scores [80, 65, 59] hit 59 <
                    // 60, so nothing happens. Scores [80, 65, 72] stop the engine, and the final
                    // result that follows carries alignment "1".
                    if (!response.result.isFinal) {
                        // 流式实时结果
                        readSuccess = true;
                        List<Hypotheses.WordListEntity> wordListEntities = hypotheses.getWordList();

                        // An empty word list leaves readSuccess true, so it also triggers the
                        // early stop.
                        for (int i = 0; i < wordListEntities.size(); i++) {
                            if (wordListEntities.get(i).getScore() < 60) {
                                readSuccess = false;
                                break;
                            }
                        }
                        if (readSuccess && !readEnd) {
                            // 提前评测结束的情况
                            if (!isEarlyFinal) {
                                isEarlyFinal = true;
                            }
                            // 所有的分数都不低于60 手动调用提前结束 并返回结果
                            stopVoiceTest(outerCallBack);
                            Log.i(TAG, "stopVoiceTest----> 读完了，调用stop返回最终结果");
                        }

                    } else {
                        // 当结果为最终结果时
                        // 回传给UI界面评测结果 并stop引擎录音
                        outerCallBack.onResult(
                                (int) hypotheses.getScore(),
                                hypotheses.getOnline_audio_url(),
                                GsonUtils.toJson(hypotheses.getWordList()),
                                hypotheses.getBos_id(),
                                GsonUtils.toJson(hypotheses.getWordList()), response.resultOrigin, isEarlyFinal ? "1" : null);
                        // The final callback above truncates the score to int (87.6 becomes 87)
                        // and sends the same word-list JSON for both word-list arguments. If stop
                        // already ran, through an early finish or an outside call, this call
                        // returns at once.
                        stopVoiceTest(outerCallBack);
                        Log.i(TAG, "stopVoiceTest----> 提前评测结束发送给Unity端");
                    }
                }
            } else {
                Log.i(TAG, "回调数据有问题" + response);
                setStatus(0);
                if (outerCallBack != null) {
                    outerCallBack.onEnd(50000);
                }
            }
        }

        /**
         * A normal engine end is reported as error code 0.
         */
        @Override
        public void onEnd() {
            Log.i(TAG, "onEnd");
            if (outerCallBack != null) {
                outerCallBack.onEnd(0);
            }
        }
    }

    /**
     * Throttles log lines per tag through a static map of last-log times that all callers share.
     */
    private static class LogUtil {
        static HashMap<String, Long> times = new HashMap<>();

        public static void perLog(String tag, String msg, int interval) {
            // Seeding 0 makes the first message for a tag always log, because the current time
            // minus 0 exceeds any interval.
            if (times.get(tag) == null) {
                times.put(tag, 0l);
            }
            // Intervals of 1 to 49 are raised to 50. Zero or negative logs every call and never
            // updates the timestamp.
            if (interval < 50 && interval > 0) {
                interval = 50;
            } else if (interval <= 0) {
                Log.i(TAG, msg);
                return;
            }
            // With interval 500 and the last log at t=1000, a call at 1400 is skipped; a call at
            // 1500 logs and moves the stamp to 1500.
            if (System.currentTimeMillis() - times.get(tag) >= interval) {
                Log.i(TAG, msg);
                times.put(tag, System.currentTimeMillis());
            }
        }
    }
}
