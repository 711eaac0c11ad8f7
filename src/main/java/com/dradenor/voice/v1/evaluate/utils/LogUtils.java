/*
 * Writes structured JSON lines to the "VoiceEvaluateLog" logger and builds the error-info JSON
 * string that the statistics helpers also attach. printLog builds a map through getLogMap, may add
 * a status, serializes it with org.json and logs it at info level. Any exception goes to
 * ExceptionReporter, so logging never throws to the caller. getLogMap adds request fields only
 * when a RequestConfig is given, and constructMapString both updates and serializes that config's
 * errorInfoMap. The string constants name stages of download, engine, evaluation and recording
 * flows.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：评测log
 */
public class LogUtils {

    /**
     * 线上默认log
     */
    public static final Logger logger = LoggerFactory.getLogger("VoiceEvaluateLog");

    /**
     * 页面关键流程线上log（下载配置）
     */
    public static final String voice_download_config = "voice_download_config";

    /**
     * 页面关键流程线上log（下载模型）
     */
    public static final String voice_download_mode = "voice_download_mode";

    /**
     * 页面关键流程线上log
     */
    public static final String voice_engine_create = "voice_engine_create";

    /**
     * Engine lifecycle stage names. Like the constants above, each value is spelled the same as
     * its field.
     */
    public static final String voice_engine_ready = "voice_engine_ready";

    public static final String voice_engine_start = "voice_engine_start";

    public static final String voice_engine_stop = "voice_engine_stop";

    public static final String voice_engine_cancel = "voice_engine_cancel";

    public static final String voice_engine_end = "voice_engine_end";

    public static final String voice_engine_error = "voice_engine_error";

    public static final String voice_engine_destroy = "voice_engine_destroy";

    /**
     * Evaluation session stage names, covering start, connection, end-of-stream, first and later
     * timeouts, results and closing.
     */
    public static final String voice_evaluate_start = "voice_evaluate_start";

    public static final String voice_evaluate_destroy = "voice_evaluate_destroy";

    public static final String voice_evaluate_send_eos = "voice_evaluate_send_eos";

    public static final String voice_evaluate_receive_first_timeout = "voice_evaluate_receive_first_timeout";

    public static final String voice_evaluate_receive_timeout = "voice_evaluate_receive_timeout";

    public static final String voice_evaluate_start_connect = "voice_evaluate_start_connect";

    public static final String voice_evaluate_connect_success = "voice_evaluate_connect_success";

    public static final String voice_evaluate_connect_fail = "voice_evaluate_connect_fail";

    public static final String voice_evaluate_stop = "voice_evaluate_stop";

    public static final String voice_evaluate_cancel = "voice_evaluate_cancel";

    public static final String voice_evaluate_result = "voice_evaluate_result";

    public static final String voice_evaluate_closing = "voice_evaluate_closing";

    public static final String voice_evaluate_closed = "voice_evaluate_closed";

    /**
     * Recording stage names, including pause and resume.
     */
    public static final String voice_record_start = "voice_record_start";

    public static final String voice_record_stop = "voice_record_stop";

    public static final String voice_record_cancel = "voice_record_cancel";

    public static final String voice_record_pause = "voice_record_pause";

    public static final String voice_record_resume = "voice_record_resume";

    public static void printLog(String logTag, RequestConfig config, String status, String msg, long time) {
        try {
            Map<String, Object> vecLogMap = getLogMap(logTag, config, msg, time);
            // The status is added after the shared map is built and getLogMap never sets this key,
            // so nothing is overwritten. This is the only difference from the overload below.
            vecLogMap.put("status", status);
            JSONObject logJsonObject = new JSONObject(vecLogMap);
            logger.i(logJsonObject.toString());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public static void printLog(String logTag, RequestConfig config, String msg, long time) {
        try {
            Map<String, Object> vecLogMap = getLogMap(logTag, config, msg, time);
            JSONObject logJsonObject = new JSONObject(vecLogMap);
            logger.i(logJsonObject.toString());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    private static Map<String, Object> getLogMap(String logTag, RequestConfig config, String msg, long time) {

        // A fresh HashMap per call, so the key order in the logged JSON line is not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("label", logTag);
        map.put("device", "android");
        map.put("msg", msg);
        map.put("timestamp", transferLongToDate(time));
        // Without a config, only label, device, msg and timestamp are logged.
        if (config != null) {
            map.put("engineUUID", config.engineUUID);
            map.put("sessionUUID", config.sessionUUID);
            map.put("serviceType", StatistUtils.getServiceType(config));
            map.put(Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config));
            map.put(Constant.KEY_MODULE_FROM, config.getFrom());
            // 1 表示识别
            if (config.getOperationType() == 1) {
                map.put("engineType", Constant.RECOGNIZE_TYPE_ENGINE);
            } else {
                map.put("engineType", Constant.EVALUATE_TYPE_ENGINE);
            }
        }
        return map;
    }

    public static String constructMapString(RequestConfig config) {
        try {
            // Each call overwrites the network-status and send-data-size entries in the config's
            // own map before serializing it, so the map changes as a side effect. A null config or
            // map, or any failure, yields an empty string.
            if (config != null && config.errorInfoMap != null) {
                config.errorInfoMap.put(Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus());
                // sendDataSize is concatenated with an empty string so this entry is stored as
                // text.
                config.errorInfoMap.put(Constant.KEY_SEND_DATA_SIZE, config.sendDataSize + "");
                return new JSONObject(config.errorInfoMap).toString();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return "";
    }

    private static String transferLongToDate(long time) {
        Date dat = new Date(time);
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. The pattern
        // formats in the device's default time zone, with Chinese year, month and day markers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(dat);
    }

    /**
     * 格式化字符串，格式化异常时上报并返回空串
     */
    public static String stringFormat(String format, Object... args) {
        // For example, a "%d" format given a String argument throws
        // IllegalFormatConversionException, which is reported and turned into an empty string.
        try {
            return String.format(format, args);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return "";
    }
}
