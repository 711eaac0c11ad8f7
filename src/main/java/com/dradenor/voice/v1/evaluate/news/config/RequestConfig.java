/*
 * A mutable set of settings that the engine and its parts read, plus three nested groups:
 * recording format, server connection, and runtime state for one request. Each instance makes its
 * own sessionUUID, while engineUUID is only set through setEngineUUID. The timing and size fields
 * start at 0 and are written through setters as the request runs. toString sums up the main
 * settings for logs.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;
import android.media.MediaRecorder;

import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.v1.evaluate.Constant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One evaluation or recognition request: what to evaluate, how to record, where to send it, and
 * the timings and error details gathered while it runs.
 */
public class RequestConfig {

    public Context context;
    public String engineUUID;
    /**
     * Each instance gets its own random id, so two requests never share one by default.
     */
    public String sessionUUID = Constant.getUUID();

    public boolean isEvaluateRecord;
    public boolean isChinese;
    public int mScoreType;
    public boolean runZybEvaluator;
    /**
     * Off unless set; runZybEvaluator has no initializer, so it is false as well.
     */
    public boolean runZybNativeEvaluator = false;
    public boolean realTimeMode;
    public boolean logEnable;
    /**
     * On by default, unlike the other flags here.
     */
    public boolean isMemoryCacheVoice = true;
    public String[] refTextV2;
    public String requestInfo;
    /**
     * A fresh map per request, collecting error details as strings.
     */
    public Map<String, String> errorInfoMap = new HashMap<>();

    public long sendDataSize;
    public long firstSendDataTime;
    /**
     * Plain longs written through setters; the clock they use is chosen by whoever calls them.
     */
    public long recordStartTime;
    public long recordStopTime;
    public long sendEOSTime;
    public long startEvalRecTime;
    public long receiveResultTime;

    /**
     * Final, so callers change these groups' fields in place rather than swapping the groups.
     */
    public final RecordConfig recordConfig = new RecordConfig();
    public final ZybRequestConfig zybRequestConfig = new ZybRequestConfig();
    public final ReqContext reqContext = new ReqContext();

    /**
     * These four are private with accessors, while most other fields are public.
     */
    private String from;
    private int operationType;
    private String refText;
    private boolean recordCompleteUpload;

    public RequestConfig(Context context) {
        this.context = context;
    }

    /**
     * A recorder given by the caller; null lets the engine build one from the source type.
     */
    public IAudioRecorder getAudioRecorder() {
        // Public and non-final, so a subclass can override it to give the engine a ready recorder.
        return null;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    /**
     * mScoreType is also public, so it can be set directly as well as through setScoreType.
     */
    public int getScoreType() {
        return mScoreType;
    }

    public void setScoreType(int scoreType) {
        this.mScoreType = scoreType;
    }

    public void setEngineUUID(String engineUUID) {
        this.engineUUID = engineUUID;
    }

    public void setEvaluateRecord(boolean evaluateRecord) {
        isEvaluateRecord = evaluateRecord;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        this.realTimeMode = realTimeMode;
    }

    public boolean isRecordCompleteUpload() {
        return recordCompleteUpload;
    }

    public void setRecordCompleteUpload(boolean recordCompleteUpload) {
        this.recordCompleteUpload = recordCompleteUpload;
    }

    public void setMemoryCacheVoice(boolean memoryCacheVoice) {
        isMemoryCacheVoice = memoryCacheVoice;
    }

    public void setReceiveResultTime(long time) {
        receiveResultTime = time;
    }

    public void setRecordStartTime(long time) {
        recordStartTime = time;
    }

    public void setRecordStopTime(long time) {
        recordStopTime = time;
    }

    public void setSendEOSTime(long time) {
        sendEOSTime = time;
    }

    public void setStartEvalRecTime(long time) {
        startEvalRecTime = time;
    }

    @Override
    public String toString() {
        // Leaves out refTextV2, requestInfo, uid, cuid, akString and all timings.
        return "RequestConfig{from=" + from + ", operationType=" + operationType + ", refText=" + refText
                + ", scoreType=" + mScoreType + ", isChinese=" + isChinese + ", runZybEvaluator=" + runZybEvaluator
                + ", runZybNativeEvaluator=" + runZybNativeEvaluator + ", realTimeMode=" + realTimeMode
                + ", sourceType=" + recordConfig.sourceTpe + ", useWebSocket=" + zybRequestConfig.isUseWebSocket()
                + ", sessionUUID=" + sessionUUID + "}";
    }

    /**
     * How the audio is taken: 16 kHz mono 16-bit from the microphone unless set otherwise.
     */
    public static class RecordConfig {
        /**
         * 16000 Hz, 1 channel and 2 bytes per sample make 32000 bytes of audio per second, so 100
         * ms is 3200 bytes.
         */
        public long sampleRate = 16000;
        public int channel = 1;
        public int sampleBytes = 2;
        /**
         * Microphone source by default; isenableAEC defaults to false.
         */
        public int audioSource = MediaRecorder.AudioSource.MIC;
        public boolean isenableAEC;
        public Constant.SourceTypeEnum sourceTpe = Constant.SourceTypeEnum.RECORDER;
        private File recordFile;
        private boolean appendRecordFile;
        /**
         * 100 ms between volume callbacks; with the default format, that is 3200 bytes of audio
         * per callback.
         */
        private long volumeRefreshTime = 100;

        public Constant.SourceTypeEnum getSourceTpe() {
            return sourceTpe;
        }

        public File getRecordFile() {
            return recordFile;
        }

        public void setRecordFile(File recordFile) {
            this.recordFile = recordFile;
        }

        public boolean isAppendRecordFile() {
            return appendRecordFile;
        }

        /**
         * Milliseconds between two volume callbacks.
         */
        public long getVolumeRefreshTime() {
            return volumeRefreshTime;
        }
    }

    /**
     * The evaluation server's side: who asks, which interface, which URL and the timeouts.
     */
    public static class ZybRequestConfig {
        /**
         * The evaluation URL used when a request sets none; runs and tests point it at a local
         * server. Empty means the built-in URL.
         */
        public static String defaultEvaluateUrl = "";

        public String uid;
        public String cuid;
        public String akString;
        public int realScore;
        public long connectTime;
        /** seconds */
        public long connectTimeout = 10;
        /** seconds */
        public long serverTimeout = 20;
        public boolean isEnableWSS = true;
        /** seconds, at most 300 */
        public int nativeTimeout = 60;
        /** milliseconds */
        public long nativeResultWaitTime = 1000;
        /**
         * useWebSocket and selectV2 default to false.
         */
        private boolean useWebSocket;
        private boolean selectV2;
        /**
         * Null means fall back to the static defaultEvaluateUrl.
         */
        private String evaluateUrl;
        private String recognitionUrl;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public void setAkString(String akString) {
            this.akString = akString;
        }

        public void setRealScore(int realScore) {
            this.realScore = realScore;
        }

        public boolean isUseWebSocket() {
            return useWebSocket;
        }

        public void setUseWebSocket(boolean useWebSocket) {
            this.useWebSocket = useWebSocket;
        }

        /**
         * Fixed at false here.
         */
        public boolean isTipsUrl() {
            return false;
        }

        public boolean isSelectV2() {
            return selectV2;
        }

        public void setSelectV2(boolean selectV2) {
            this.selectV2 = selectV2;
        }

        /**
         * false: the parameters go as the first text frame after the socket opens.
         */
        public boolean isSendParamsOnQuery() {
            return false;
        }

        public String getEvaluateUrl() {
            // Falls back only on null, so setEvaluateUrl("") returns "" rather than the default.
            // The static default is read on every call, so changing it affects requests that are
            // already built.
            return evaluateUrl != null ? evaluateUrl : defaultEvaluateUrl;
        }

        public void setEvaluateUrl(String evaluateUrl) {
            this.evaluateUrl = evaluateUrl;
        }

        public String getRecognitionUrl() {
            return recognitionUrl;
        }

        public void setConnectTime(long connectTime) {
            this.connectTime = connectTime;
        }
    }

    /**
     * State shared by the engine, its uploader and its encoder during one request.
     */
    public static class ReqContext {
        /**
         * retryCount starts at 0, with a limit of 3 by default.
         */
        public int retryCount;
        public int maxRetryCount = 3;
        /**
         * One final lock object per request, so every holder synchronizes on the same instance.
         */
        public final Object readWriteLock = new Object();
        /**
         * volatile, so a change made on one thread is seen on others without taking readWriteLock.
         */
        public volatile boolean isSwitchStatus;
    }
}
