/*
 * Static helpers for an audio scoring and recognition client: 16-bit PCM conversion and loudness,
 * device memory queries, endpoint selection, config validation and error-code remapping. The
 * endpoint builders and convertErrorCode read the same RequestConfig flags (isChinese, isSelectV2,
 * isTipsUrl, isUseWebSocket). A configured override URL always beats a built-in endpoint. The only
 * shared state is the cached total-memory value. Both checkParams overloads return true on
 * failure, so callers proceed only on false.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.work.TaskUtils;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceUtils {
    /**
     * Caches total RAM in MB; it stays 0 until a call with a usable Context succeeds, and is not
     * re-read after that.
     */
    private static long totalMemorySize = 0;
    /**
     * 1024 * 1024, so byte counts become whole mebibytes, truncated.
     */
    private static final int UNIT_MB = 1048576;
    /**
     * Offset added by convertErrorCode to server error codes in the remapped modes.
     */
    public static final int ERROR_CODE_BASE = 10000;

    /**
     * 计算真实的音量
     */
    public static int calculateRealVolume(short[] rawData,int validLength) {
        double sum = 0;
        double amplitude;
        for (int i = 0; i < validLength; i++) {
            // Each product fits in an int, since 32768² is 1073741824; accumulating in a double
            // avoids overflowing the sum.
            sum += rawData[i] * rawData[i];
        }
        if (validLength > 0) {
            amplitude = sum / validLength;
            return  (int) Math.sqrt(amplitude);
        }
        return 0;
    }

    /**
     * Maps an amplitude to a 0–100 percentage by integer division, e.g. 1500 of 3000 gives 50.
     * Values beyond the range are clamped. A zero MAX_INPUT_AMP throws ArithmeticException.
     */
    public static int calVolume(int currentAmp,int MAX_INPUT_AMP) {
        int volume = currentAmp * 100 / MAX_INPUT_AMP;
        if (volume > 100) {
            volume = 100;
        }
        if (volume < 0) {
            volume = 0;
        }
        return volume;
    }

    /**
     * Pairs bytes into shorts using the platform's native byte order through getShort(byte[]). A
     * trailing odd byte is dropped.
     */
    public static short[] bytes2Shorts(byte[]buf){
        short[] shorts = new short[buf.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            byte[] temp = new byte[2];
            for (int j = 0; j < 2; j++) {
                temp[j] = buf[2 * i + j];
            }
            shorts[i] = getShort(temp);
        }
        return shorts;
    }

    public static byte[] short2Bytes(short[] audios) {
        if (audios == null) {
            return null;
        }
        byte[] bytes = new byte[audios.length * 2];
        // Always writes little-endian, whatever the native order, two bytes per sample.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audios);
        return bytes;
    }


    /**
     * 根据byte数组，生成short
     */
    public static short getShort(byte[] data, boolean bBigEnding) {
        if (data == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (data.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        if (bBigEnding) {
            for (int i = 0; i < data.length; i++) {
                r <<= 8;
                // Masking with 0xff stops a negative byte from sign-extending over bits already
                // placed.
                r |= (data[i] & 0x00ff);
            }
        } else {
            for (int i = data.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (data[i] & 0x00ff);
            }
        }
        return r;
    }

    public static short getShort(byte[] data) {
        return getShort(data, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }

    /**
     * Returns a new array holding bt1 followed by bt2. Neither argument may be null.
     */
    public static  byte[] byteMerger(byte[] bt1, byte[] bt2){
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Reads currently available RAM fresh on every call, in whole MB. Returns 0 when context or
     * the service is missing.
     */
    public static long getSystemAvaialbeMemorySize(Context context){
        long availableSize = 0;
        if(context != null){
            ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            if(am != null){
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                availableSize = mi.availMem / UNIT_MB;
            }
        }
        return availableSize;
    }

    public static long getSysteTotalMemorySize(Context context){
        if(context != null){
            // Queried only while the cache is unset. Later calls return the stored value, even
            // with a null context.
            if(totalMemorySize <=0){
                ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
                if(am != null){
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    totalMemorySize = mi.totalMem / UNIT_MB;
                }
            }
        }
        return totalMemorySize;
    }

    public static boolean isUrlValid(String url){
        if(TextUtil.isEmpty(url)){
            return false;
        }
        // A case-sensitive scheme-prefix check only. The rest of the string is not parsed.
        return url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ws:") || url.startsWith("wss:");
    }

    /**
     * Returns one of the fixed labels "Wifi", "Mobile" or "NoNetWork".
     */
    public static String getNetWorkStatus() {
        if(NetUtils.isNetworkConnected()){
            return NetUtils.isWifiConnected() ? "Wifi" : "Mobile";
        }
        return "NoNetWork";
    }

    /**
     * An explicit evaluate URL wins. Otherwise the endpoint is picked by language (isChinese),
     * then API version (isSelectV2). The tips query string is appended only when isTipsUrl is set.
     * Returns "" when either config is null.
     */
    public static String getEvalHttpUrl(RequestConfig requestConfig) {
        if (requestConfig != null && requestConfig.zybRequestConfig != null) {
            String evaluateUrl = requestConfig.zybRequestConfig.getEvaluateUrl();
            if (!TextUtils.isEmpty(evaluateUrl)) {
                return evaluateUrl;
            }
            String url = "";
            String tips = requestConfig.zybRequestConfig.isTipsUrl() ? "?__tips__=1" : "";
            if (requestConfig.isChinese) {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    url = "https://speech.voice-service.example/gop/cn/v2/dynamic/recognize" + tips;
                } else {
                    url = "https://speech.voice-service.example/gop/cn/dynamic/recognize" + tips;
                }
            } else {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    url = "https://asr.voice-service.example/gop/v2/dynamic/recognize" + tips;
                } else {
                    url = "https://asr.voice-service.example/gop2/dynamic/recognize" + tips;
                }
            }
            return url;
        }
        return "";

    }

    /**
     * Same selection as getEvalHttpUrl but for the WebSocket endpoints, and no tips parameter is
     * ever appended.
     */
    public static String getEvalWssUrl(RequestConfig requestConfig) {
        if (requestConfig != null && requestConfig.zybRequestConfig != null) {
            String evaluateUrl = requestConfig.zybRequestConfig.getEvaluateUrl();
            if (!TextUtils.isEmpty(evaluateUrl)) {
                return evaluateUrl;
            }
            if (requestConfig.isChinese) {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "wss://speech.voice-service.example/gop/cn/v2/ws/speech";
                } else {
                    return "wss://speech.voice-service.example/gop/cn/ws/speech";
                }
            } else {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "wss://asr.voice-service.example/gop/v2/ws/speech";
                } else {
                    return "wss://asr.voice-service.example/gop2/ws/speech";
                }
            }
        }
        return "";
    }

    /**
     * A configured recognition URL wins. Otherwise isUseWebSocket chooses WebSocket or HTTP,
     * isSelectV2 chooses the version, and the tips query string is appended in every built-in
     * case.
     */
    public static String getRecognizeUrl(RequestConfig requestConfig) {
        if (requestConfig == null || requestConfig.zybRequestConfig == null) {
            return "";
        }
        String recognitionUrl = requestConfig.zybRequestConfig.getRecognitionUrl();
        if (!TextUtils.isEmpty(recognitionUrl)) {
            return recognitionUrl;
        }
        String url = "";
        String tips = requestConfig.zybRequestConfig.isTipsUrl() ? "?__tips__=1" : "";
        if (requestConfig.zybRequestConfig.isUseWebSocket()) {
            if (requestConfig.zybRequestConfig.isSelectV2()) {
                url = "wss://speech.voice-service.example/asr/cn/audioSearch/v2/ws/speech" + tips;
            } else {
                url = "wss://speech.voice-service.example/asr/cn/audioSearch/ws/speech" + tips;
            }
        } else {
            if (requestConfig.zybRequestConfig.isSelectV2()) {
                url = "https://speech.voice-service.example/asr/cn/audio2words/v2/dynamic/recognize" + tips;
            } else {
                url = "https://speech.voice-service.example/asr/cn/audio2words/dynamic/recognize" + tips;
            }
        }
        return url;
    }

    public static int convertErrorCode(RequestConfig requestConfig, int errorCode) {
        if (requestConfig == null || requestConfig.zybRequestConfig == null) {
            return errorCode;
        }
        // In V2, mixed or native-only mode, codes above 10 other than 31 are offset, e.g. 15
        // becomes 10015. Codes 0–10 and 31 pass through unchanged, as does everything in other
        // modes.
        if ((requestConfig.zybRequestConfig.isSelectV2() || isZybMixMode(requestConfig) || isZybNativeMode(requestConfig)) && errorCode > 10 && errorCode != 31) {
            errorCode = errorCode + ERROR_CODE_BASE;
        }
        return errorCode;
    }

    /**
     * Checks run in order, and the first failure is reported through ExceptionReporter with its
     * message. Returns true when something is invalid, false when all checks pass.
     */
    public static boolean checkParams(GlobalConfig globalConfig) {
        try {
            if (globalConfig == null) {
                throw new Exception("globalConfig == null");
            }
            if (globalConfig.context == null) {
                throw new Exception("GlobalConfig globalConfig.context==null");
            }
            if (TextUtil.isEmpty(globalConfig.cuid)) {
                throw new Exception("GlobalConfig TextUtil.isEmpty(cuid)");
            }

            if (TextUtil.isEmpty(globalConfig.config_url)) {
                throw new Exception("GlobalConfig TextUtil.isEmpty(config_url)");
            }
            // Runs after the emptiness check, so an empty config_url is reported with the more
            // specific message.
            if (!VoiceUtils.isUrlValid(globalConfig.config_url)) {
                throw new Exception("GlobalConfig config_url valid not startWith http/https/ws/wss");
            }

            return false;
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return true;
        }
    }

    /**
     * Recording must be mono at 16000 Hz and carry a from identifier. Requests whose operation
     * type is 0 also need a score type, reference text and at least one evaluator. Other operation
     * types only need the online evaluator. As with the other overload, true means invalid.
     */
    public static boolean checkParams(RequestConfig requestConfig) {
        try {
            if (requestConfig == null) {
                throw new Exception("requestConfig == null");
            }

            if (requestConfig.recordConfig.channel != 1) {
                throw new Exception("录音 只支持 单声道");
            }

            if (requestConfig.recordConfig.sampleRate != 16000L) {
                throw new Exception("录音比特率 只支持 16000");
            }

            if (TextUtil.isEmpty(requestConfig.getFrom())) {
                throw new Exception("from  必须，业务方标识");
            }

            if (requestConfig.getOperationType() == 0) {//评测
                if (requestConfig.getScoreType() == 0) {
                    throw new Exception("score-type  必须，评分类型 1 单词；2 句子； 3 段落； 4 问题回答； 5 复述;  6 音标");
                }

                // V2 takes an array of reference texts with at least one entry. The non-V2 path
                // takes a single string and rejects the native evaluator.
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    if (requestConfig.refTextV2 == null || requestConfig.refTextV2.length <= 0) {
                        throw new Exception("ref-text 必须，v2评测文本为String[]数组类型其中至少包含一条数据");
                    }
                } else {
                    if (requestConfig.runZybNativeEvaluator) {
                        throw new Exception(" 开启本地模式必须选V2接口!!!");
                    }
                    if (TextUtil.isEmpty(requestConfig.getRefText())) {
                        throw new Exception("ref-text 必须，对1-3类型为朗读英文文本， 对4类型为所有可能的问题回答（数组）， 对5类型为参考复述文本， 6 类型为音标；如果是句子，可添加升调标识：(t:1)，例如：Are you ok?(t:1) 注意符号加在标点外");
                    }
                }

                if (!requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator) {
                    throw new Exception(" 没有配置引擎 ：!requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator is true");
                }
            } else {
                if (!requestConfig.runZybEvaluator) {
                    throw new Exception(" 没有配置引擎 ：!requestConfig.runZybEvaluator is true");
                }
            }

            return false;
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return true;
        }
    }

    /**
     * 混合评测模式
     */
    public static boolean isZybMixMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && requestConfig.runZybNativeEvaluator;
    }

    /**
     * HTTP/ws评测模式
     */
    public static boolean isZybOnlineMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator;
    }

    /**
     * 单独native评测模式
     */
    public static boolean isZybNativeMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybNativeEvaluator && !requestConfig.runZybEvaluator;
    }

    /**
     * Runs synchronously on the main thread. From any other thread it is only posted, so it
     * returns before the runnable executes.
     */
    public static void checkRunOnMainThread(Runnable runnable) {
        if(runnable == null){
            return ;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            TaskUtils.getMainHandler().post(runnable);
        }
    }


    /**
     * Both 0 and 20 count as success. Every other code is treated as failure.
     */
    public static boolean isSuccessResponse(int errorCode) {
        return errorCode == 0 || errorCode == 20;
    }
}
