/*
 * Collects the string values used as status values and map keys in engine statistics and logs, the
 * three audio source kinds, and a helper for fresh random ids.
 */
package com.dradenor.voice.v1.evaluate;

import java.util.UUID;

/**
 * Keys, statuses and source types shared by the evaluation engine, its statistics and its logs.
 */
public class Constant {

    /**
     * RECORDER is the default in RequestConfig.RecordConfig; the other two are audio fed by the
     * caller and audio read from a file.
     */
    public enum SourceTypeEnum {
        RECORDER, STREAM_DATA, FILE_DATA
    }

    /**
     * Status values for a request's lifecycle; STATUS_SUS holds "success".
     */
    public static final String STATUS_START = "start";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_SUS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_DESTROY = "destroy";

    /**
     * Engine type names that tell evaluation from recognition.
     */
    public static final String EVALUATE_TYPE_ENGINE = "evaluate";
    public static final String RECOGNIZE_TYPE_ENGINE = "recognize";

    /**
     * The string values are the actual keys, not the constant names: KEY_EOS_TO_IS_FINAL_TIME, for
     * example, is "eosToFinalTime". Renaming a constant keeps the key, but changing a value
     * changes it.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_ERROR_CODE = "errCode";
    public static final String KEY_ERROR_MSG = "errMsg";
    public static final String KEY_ERROR_INFO_MAP = "errInfoMap";
    public static final String KEY_MODULE_FROM = "from";
    public static final String KEY_NETWORK_STATUS = "networkStatus";
    public static final String KEY_SEND_DATA_SIZE = "sendDataSize";
    public static final String KEY_SCORE_TYPE = "scoreType";
    public static final String KEY_ENGINE_UUID = "engineUUID";
    public static final String KEY_SESSION_UUID = "sessionUUID";
    public static final String KEY_SERVICE_TYPE = "serviceType";
    public static final String KEY_ENGINE_TYPE = "engineType";
    public static final String KEY_RECORD_TIME = "recordTime";
    public static final String KEY_EVALUATE_TIME = "evaluateTime";
    public static final String KEY_EOS_TO_IS_FINAL_TIME = "eosToFinalTime";
    public static final String KEY_AUDIO_READ_SIZE = "audioReadSize";
    public static final String KEY_LAME_ENCODE_CODE = "lameEncodeCode";
    public static final String KEY_LAME_FLUSH_CODE = "lameFlushCode";

    /**
     * A new random version-4 UUID on each call; RequestConfig uses it for each request's
     * sessionUUID.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
