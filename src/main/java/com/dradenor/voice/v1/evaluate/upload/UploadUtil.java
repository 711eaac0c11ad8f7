/*
 * Builds the JSON parameter objects for sessions. Both V1 builders share the common keys, and the
 * evaluation builder adds the reference text and score type. If a put fails, the error is reported
 * and the object is returned with the keys added before it.
 */
package com.dradenor.voice.v1.evaluate.upload;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the parameters that open an evaluation or recognition session.
 */
public class UploadUtil {

    /**
     * The first text frame of a V1 evaluation.
     */
    public static JSONObject getEvalParamV1(RequestConfig config) {
        JSONObject params = getCommonParams(config);
        try {
            params.put("ref-text", config.getRefText());
            params.put("score-type", config.getScoreType());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return params;
    }

    public static JSONObject getRecogParamV1(RequestConfig config) {
        return getCommonParams(config);
    }

    private static JSONObject getCommonParams(RequestConfig config) {
        JSONObject params = new JSONObject();
        try {
            params.put("from", config.getFrom());
            params.put("uid", config.zybRequestConfig.uid);
            params.put("cuid", config.zybRequestConfig.cuid);
            params.put("ak", config.zybRequestConfig.akString);
            params.put("real-score", config.zybRequestConfig.realScore);
            params.put("session-id", config.sessionUUID);
            params.put("sample-rate", config.recordConfig.sampleRate);
            // The format is fixed for every session; only the sample rate is taken from the record
            // config.
            params.put("format", "mp3");
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return params;
    }

    /**
     * The grammar handed to the native recognizer: the reference texts as a JSON array.
     */
    public static String constructNativeParams(RequestConfig config, String[] refTexts) {
        // A null refTexts gives "[]", and {"a","b"} gives ["a","b"]. The config argument is not
        // read.
        JSONArray array = new JSONArray();
        if (refTexts != null) {
            for (String text : refTexts) {
                array.put(text);
            }
        }
        return array.toString();
    }
}
