/*
 * Reports analytics events for voice evaluation and recognition through an IDeprecatedNlogService
 * looked up once when the class loads. Each reporting method turns RequestConfig fields,
 * timestamps and results into alternating key and value strings and passes them to
 * onNlogStatEvent. That method drops the event when no service was found. Most methods return at
 * once on a null config, while the download methods need no config. Helpers derive source,
 * provider and service-type labels, audio length via MediaPlayer, and the error-info string via
 * LogUtils.constructMapString. SucRatioStat drives statRatio for per-session status events.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.media.MediaPlayer;

import com.syronix.nlog.api.IDeprecatedNlogService;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.io.File;

public class StatistUtils {

    /**
     * Key names for the engine and session UUIDs in the events below. The ratio and duration
     * events use the Constant keys instead.
     */
    private static final String KEY_ENGINE_UUID = "asr_gop_engine_uuid";

    private static final String KEY_SESSION_UUID = "asr_gop_session_uuid";

    /**
     * Set only in the static block. If the lookup yields null, every event is silently discarded,
     * since nothing here reassigns it.
     */
    private static IDeprecatedNlogService service;

    static {
        service = ServiceFactory.getService(IDeprecatedNlogService.class);
    }

    /**
     * 获取录音文件播放时长
     */
    public static long getAudioFileDuration(File file) {
        // Returns 0 for a null, missing or empty file without creating a player. Otherwise
        // MediaPlayer reports the length in milliseconds. A failure in setDataSource or prepare is
        // reported and leaves the result at 0.
        long duration = 0;
        if (file == null || !file.exists() || file.length() <= 0) {
            return duration;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        } finally {
            // Released in finally so the native player is freed on both the success and the
            // failure path.
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * 获取录音来源
     *
     * @param config 配置信息
     * @return 录音来源类型
     */
    public static String getSourceType(RequestConfig config) {
        if (config == null) {
            return "";
        }
        // RECORDER maps to "1" and every other source type to "2".
        return config.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER ? "1" : "2";
    }

    /**
     * 获取服务商类型
     *
     * @param config 配置信息
     * @return 服务商类型
     */
    public static String getProvideType(RequestConfig config) {
        if (config == null) {
            return "";
        }
        // The online check runs first: online gives "1", otherwise native gives "2", and anything
        // else gives "3".
        return VoiceUtils.isZybOnlineMode(config) ? "1" : VoiceUtils.isZybNativeMode(config) ? "2" : "3";
    }

    /**
     * 在线引擎初始化流程统计
     *
     * @param config        配置信息
     * @param isSuccessInit 初始化是否成功
     */
    public static void engineCreateStatis(RequestConfig config, boolean isSuccessInit) {
        if (config == null) {
            return;
        }
        // Boolean fields are sent as "1" or "0", since every value passed to onNlogStatEvent is a
        // String.
        onNlogStatEvent("JC_N45_1_1",
                "asr_gop_engine_init", isSuccessInit ? "1" : "0",   //初始化结果0失败，1成功
                "asr_gop_source_type", getSourceType(config),   //音频输入源
                "asr_gop_provide_type", getProvideType(config),   //服务商类型
                "asr_gop_log_level", config.logEnable ? "1" : "0",  //是否开启了log
                "asr_gop_enable_wss", config.zybRequestConfig.isEnableWSS ? "1" : "0",  //是否开启了WSS
                KEY_ENGINE_UUID, config.engineUUID
        );
    }

    /**
     * 引擎开始评测统计
     *
     * @param config 配置信息
     */
    public static void engineStartStatis(RequestConfig config) {
        if (config == null) {
            return;
        }
        // Numeric fields become strings by concatenation with an empty string. The error-info
        // value also writes network status and send size into config.errorInfoMap.
        onNlogStatEvent("JC_N45_2_1",
                "asr_gop_ref_text", config.getRefText(),    //题目
                "asr_gop_core_type", config.getScoreType() + "",    //评测短句短文
                "asr_gop_time_out", config.zybRequestConfig.connectTimeout + "",    //连接超时配置
                "asr_gop_connect_time", config.zybRequestConfig.connectTime + "",  //连接时间
                "asr_gop_start_record_time", config.recordStartTime + "",  //外部记录的开始录音时间
                "asr_first_send_data_time", config.firstSendDataTime + "",  //第一次发送数据的时间
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config),
                Constant.KEY_MODULE_FROM, config.getFrom(),
                "asr_request_info", config.requestInfo,
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 实时打点统计流数据结果
     *
     * @param config  配置信息
     * @param content 返回内容
     */
    public static void onStreamResultStatis(RequestConfig config, String content) {
        if (config == null) {
            return;
        }
        // Sends the callback content untrimmed, under the same engine and session UUID keys as the
        // start event.
        onNlogStatEvent("JC_N45_3_1",
                "asr_gop_callback_content", content,
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 录音结束统计
     *
     * @param config      配置信息
     * @param finalResult 最终返回内容
     */
    public static void engineEndStatis(RequestConfig config, String finalResult) {
        if (config == null) {
            return;
        }
        // The try covers building the arguments as well as sending. A failure while reading the
        // record file, including a null recordConfig, is therefore reported instead of thrown.
        try {
            onNlogStatEvent("JC_N45_4_1",
                    "asr_gop_send_eos", config.sendEOSTime + "",    //上传eos时间戳
                    "asr_gop_final_content", finalResult,   //最终返回结果
                    "asr_gop_audio_length", getAudioFileDuration(config.recordConfig.getRecordFile()) + "", //音频文件时长
                    "asr_gop_stop_record", config.recordStopTime + "", //结束录音时间戳
                    Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config),
                    Constant.KEY_MODULE_FROM, config.getFrom(),
                    KEY_ENGINE_UUID, config.engineUUID,
                    KEY_SESSION_UUID, config.sessionUUID
            );
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 发生异常的数据上报
     *
     * @param config     配置信息
     * @param error      错误信息
     * @param stackTrace 堆栈信息
     */
    public static void onExceptionStatis(RequestConfig config, String error, String stackTrace) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("JC_N45_5_1",
                "asr_gop_exception", error,
                "asr_gop_stack_trace", stackTrace,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config),
                Constant.KEY_MODULE_FROM, config.getFrom(),
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 自定义打点
     *
     * @param config 配置信息
     * @param msg    错误信息
     */
    public static void onCustomStatis(RequestConfig config, String msg) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("JC_N45_0_1",
                "asr_gop_engine_msg", msg, //异常打点
                "asr_request_info", config.requestInfo,
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地引擎创建成功
     *
     * @param config        配置信息
     * @param isSuccessInit 初始化是否成功
     */
    public static void nativeEngineInitStatis(RequestConfig config, boolean isSuccessInit) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_001",
                "asr_local_gop_engine_init", isSuccessInit ? "1" : "0", // 引擎是否初始成功（true／false）
                "asr_local_gop_log_level", config.logEnable ? "1" : "0",  //是否开启了log
                KEY_ENGINE_UUID, config.engineUUID
        );
    }

    /**
     * 本地引擎发送开始评测的时间戳
     *
     * @param config 配置信息
     */
    public static void nativeStartStatis(RequestConfig config) {
        if (config == null) {
            return;
        }
        // Local-engine events stamp System.currentTimeMillis() at the moment of reporting rather
        // than taking a time from the config.
        onNlogStatEvent("ER3_002",
                "asr_local_start_time", String.valueOf(System.currentTimeMillis()), // 本地语音评测开始时间
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地语音评测接受到第一块数据的时间戳
     *
     * @param config 配置信息
     */
    public static void nativeFirstFeedStatis(RequestConfig config) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_003",
                "asr_local_gop_rec_first_chunk", String.valueOf(System.currentTimeMillis()), // 本地语音评测接受到第一块数据的时间戳
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地语音评测第一次或接口返回的时间戳
     *
     * @param config  配置信息
     * @param content 返回内容
     */
    public static void nativeFirstResultStatis(RequestConfig config, String content) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_004",
                "asr_local_gop_first_content", content, //本地语音评测第一次或多次接口返回的内容
                "asr_local_gop_first_time", String.valueOf(System.currentTimeMillis()), // 本地语音评测返回结果的时间戳
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地语音评测结束接口返回
     *
     * @param config      配置信息
     * @param stopTime    停止录音时间戳
     * @param finalResult 最终返回内容
     */
    public static void nativeStopResultStatis(RequestConfig config, long stopTime, String finalResult) {
        if (config == null) {
            return;
        }
        // The final result is cut to its first 100 characters before sending, whereas
        // engineEndStatis sends its result in full.
        String content = ExtraDotUtils.limitCountLength(finalResult);
        onNlogStatEvent("ER3_005",
                "asr_local_gop_stop", String.valueOf(stopTime), //停止录音时间戳
                "asr_local_gop_final_content", content, //将本地语音评测结束接口返回的的结果
                "asr_local_gop_final_time", String.valueOf(System.currentTimeMillis()), // 本地语音评测返回最终结果的时间戳
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地语音评测发生异常错误时发送
     *
     * @param config               配置信息
     * @param localGopExceptionMsg 异常信息
     */
    public static void nativeExceptionStatis(RequestConfig config, String localGopExceptionMsg) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_006",
                "asr_local_gop_exception", localGopExceptionMsg, //评测异常信息
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 本地语音评测过程中主动取消时发送
     *
     * @param config 配置信息
     */
    public static void nativeCancelStatis(RequestConfig config) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_007",
                "asr_local_gop_cancel", String.valueOf(System.currentTimeMillis()), //取消本地评测时间戳
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );
    }

    /**
     * 评测来自于云端 or 本地
     *
     * @param config        配置信息
     * @param isFromService true:云端，false:本地
     */
    public static void engineControlStatis(RequestConfig config, boolean isFromService) {
        if (config == null) {
            return;
        }
        onNlogStatEvent("ER3_008",
                "asr_gop_score_source", isFromService ? "1" : "0",  //评测是否来自于云端（true／false）
                KEY_ENGINE_UUID, config.engineUUID,
                KEY_SESSION_UUID, config.sessionUUID
        );

    }

    /**
     * 模型包下载
     */
    public static void modelDownloadStatis(boolean result) {
        // Needs no config, so only the result flag is sent, with no UUIDs.
        onNlogStatEvent("ER3_009",
                "asr_gop_mod_download_result", result ? "1" : "0"   // 模型包下载结果（true，false）
        );
    }

    /**
     * 配置文件下载
     */
    public static void iniDownloadStatis(boolean result) {
        onNlogStatEvent("ER3_010",
                "asr_gop_ini_download_result", result ? "1" : "0"   // 配置文件下载结果（true，false）
        );
    }

    /**
     * 配置文件下载
     *
     * @param status 状态
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public static void configDownloadSusRatio(String status, int errCode, String errMsg) {
        // Network status is read at report time through VoiceUtils rather than from a config.
        onNlogStatEvent("VoiceConfigDownload",
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errCode),
                Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus(),
                Constant.KEY_ERROR_MSG, errMsg
        );
    }

    /**
     * 模型包下载
     *
     * @param status 状态
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public static void modelDownloadSusRatio(String status, int errCode, String errMsg) {
        onNlogStatEvent("VoiceEvaluateModelDownload",
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errCode),
                Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus(),
                Constant.KEY_ERROR_MSG, errMsg
        );
    }

    // ==========================任务统计===============================
    private static void statImpl(RequestConfig config, String status, int errCode, String errMsg,
                                 String serviceType, String event, int evalulateNum) {
        // Same payload as ExtraDotUtils.statImpl plus an evaluatorNum entry. The config must be
        // non-null, which statRatio checks first.
        onNlogStatEvent(event,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errCode),
                Constant.KEY_ERROR_MSG, errMsg,
                Constant.KEY_SCORE_TYPE, String.valueOf(config.getScoreType()),
                Constant.KEY_ENGINE_UUID, config.engineUUID,
                Constant.KEY_SESSION_UUID, config.sessionUUID,
                Constant.KEY_SERVICE_TYPE, serviceType,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config),
                Constant.KEY_MODULE_FROM, config.getFrom(),
                "evaluatorNum", String.valueOf(evalulateNum)
        );
    }

    /**
     * Package-private entry used by SucRatioStat, and a null config drops the event. Operation
     * type 1 reports as "VoiceRecognizeSusRatio"; any other value, such as 0, reports as
     * "VoiceEvaluateSusRatio".
     */
    static void statRatio(RequestConfig config, String status, int errCode, String errMsg,
                          String serviceType, int evaluatorNum) {
        if (config == null) {
            return;
        }

        // 1 表示识别
        statImpl(config, status, errCode, errMsg, serviceType, config.getOperationType() == 1 ? "VoiceRecognizeSusRatio" : "VoiceEvaluateSusRatio", evaluatorNum);
    }

    /**
     * 语音评测总耗时
     *
     * @param config 配置信息
     */
    public static void evaluateDurationStatis(RequestConfig config) {
        if (config == null) {
            return;
        }

        // Record length stays 0 when there is no record config or no record file.
        long recordDuration = 0L;
        if (config.recordConfig != null && config.recordConfig.getRecordFile() != null) {
            recordDuration = getAudioFileDuration(config.recordConfig.getRecordFile());
        }
        long evalDuration = 0L;
        long eosDuration = 0L;
        // Both times must be positive. For example, start 1000, result 4500 and EOS 3000 give
        // evalDuration 3500 and eosDuration 1500. With sendEOSTime 0, only eosDuration stays 0,
        // and with either outer time unset, both stay 0.
        if (config.startEvalRecTime > 0 && config.receiveResultTime > 0) {
            evalDuration = config.receiveResultTime - config.startEvalRecTime;
            if (config.sendEOSTime > 0) {
                eosDuration = config.receiveResultTime - config.sendEOSTime;
            }
        }
        String engineType = config.getOperationType() == 1 ? Constant.RECOGNIZE_TYPE_ENGINE : Constant.EVALUATE_TYPE_ENGINE;
        onNlogStatEvent("VoiceEvalOrRecTotalTime",
                Constant.KEY_RECORD_TIME, String.valueOf(recordDuration),
                Constant.KEY_EVALUATE_TIME, String.valueOf(evalDuration),
                Constant.KEY_EOS_TO_IS_FINAL_TIME, String.valueOf(eosDuration),
                Constant.KEY_SERVICE_TYPE, getServiceType(config),
                Constant.KEY_ENGINE_TYPE, engineType,
                Constant.KEY_ENGINE_UUID, config.engineUUID,
                Constant.KEY_SESSION_UUID, config.sessionUUID
        );
    }

    public static String getServiceType(RequestConfig config) {
        // A null config gives an empty string. The mix check runs before the native check, so a
        // config that passes both reports the mix label. Everything else reports the cloud label.
        if (config == null) {
            return "";
        } else if (VoiceUtils.isZybMixMode(config)) {
            return "Zyb_Mix";
        } else if (VoiceUtils.isZybNativeMode(config)) {
            return "Zyb_Native";
        } else {
            return "Zyb_Cloud";
        }
    }

    // ==========================通用统计===============================
    public static void onNlogStatEvent(String eventID, String... originValues) {
        // The value 100 is passed unchanged with every event. With no service, the call does
        // nothing.
        if (null != service) {
            service.onNlogStatEvent(eventID, 100, originValues);
        }
    }
}
