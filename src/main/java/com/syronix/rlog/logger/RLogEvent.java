/*
 * Holds one event's fields and turns them into the JSON object that RLog.send extends with device
 * and app fields. The log type and name are fixed; the setters fill the rest before sending.
 */
package com.syronix.rlog.logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One RLog event: its log type, name, error code and reason, two extra texts and a content text.
 */
public class RLogEvent {
    private final String logType;
    private final String name;
    /**
     * When no setter was called, -1 and empty texts are sent.
     */
    private int errorCode = -1;
    private String errorReason = "";
    private String ext1 = "";
    private String ext2 = "";
    private String content = "";

    protected RLogEvent(String logType, String name) {
        this.logType = logType;
        this.name = name;
    }

    public String getLogType() {
        return logType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The time is taken at conversion, so it records when the event is sent, not when it was
     * built. Subclasses add their own keys to this object.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("logType", logType)
                .put("name", name)
                .put("errorCode", errorCode)
                .put("errorReason", errorReason)
                .put("ext1", ext1)
                .put("ext2", ext2)
                .put("content", content)
                .put("time", System.currentTimeMillis());
    }
}
