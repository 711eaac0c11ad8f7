/*
 * Sends free-form messages as "voice_extra_dot" statistic events through StatistUtils, and offers
 * a helper that trims text to 100 characters. Each entry point goes through statRatio. Without a
 * RequestConfig it sends a four-key payload with error code -1. With one it sends a fuller payload
 * built from the config, with error code 0. Both hand alternating key and value strings to
 * StatistUtils.onNlogStatEvent.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public class ExtraDotUtils {

    // 仅仅用于统计
    private static final String STATUS = "statistic";

    private static final String SERVICE_TYPE = "extra_dot";

    private static final String EVENT_NAME = "voice_extra_dot";

    // ==========================统计入口===============================

    public static void onStatistic(String msg) {
        // Passing null sends statRatio down the short path, so this event carries error code -1
        // rather than 0.
        onStatistic(null, msg);
    }

    public static void onStatistic(RequestConfig requestConfig, String msg) {
        statRatio(requestConfig, STATUS, 0, msg, SERVICE_TYPE);
    }

    // ==========================任务统计===============================

    private static void statRatio(RequestConfig config, String status, int errCode, String errMsg, String serviceType) {
        // The other branch reads several RequestConfig members, so a null config must take the
        // four-key payload instead.
        if (config == null) {
            statImpl(status, -1, errMsg, serviceType, EVENT_NAME);
        } else {
            statImpl(config, status, errCode, errMsg, serviceType, EVENT_NAME);
        }
    }

    private static void statImpl(RequestConfig config, String status, int errCode, String errMsg, String serviceType, String event) {
        // Arguments alternate key then value. Building the error-info value calls
        // LogUtils.constructMapString, which also writes network status and sent-data size into
        // config.errorInfoMap.
        onNlogStatEvent(event,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errCode),
                Constant.KEY_ERROR_MSG, errMsg,
                Constant.KEY_SCORE_TYPE, String.valueOf(config.getScoreType()),
                Constant.KEY_ENGINE_UUID, config.engineUUID,
                Constant.KEY_SESSION_UUID, config.sessionUUID,
                Constant.KEY_SERVICE_TYPE, serviceType,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(config),
                Constant.KEY_MODULE_FROM, config.getFrom()
        );
    }

    private static void statImpl(String status, int errCode, String errMsg, String serviceType, String event) {
        onNlogStatEvent(event,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errCode),
                Constant.KEY_ERROR_MSG, errMsg,
                Constant.KEY_SERVICE_TYPE, serviceType
        );
    }

    public static String limitCountLength(String content) {
        // Null passes through unchanged. A 150-character string comes back as its first 100
        // characters, and one of 100 or fewer is returned as is.
        if (content != null && content.length() > 100) {
            return content.substring(0, 100);
        }
        return content;
    }

    // ==========================通用统计===============================

    private static void onNlogStatEvent(String eventID, String... originValues) {
        StatistUtils.onNlogStatEvent(eventID, originValues);
    }
}
