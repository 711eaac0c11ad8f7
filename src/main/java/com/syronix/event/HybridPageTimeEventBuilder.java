/*
 * Gathers the fields of one page timing statistics event through chained setters with matching
 * getters. build() then hands this builder to the shared HybridPageTimeEventUtils instance, which
 * reads the fields when the event is sent. That instance holds only one builder, so each build()
 * replaces the builder stored by the previous one.
 */
package com.syronix.event;

public class HybridPageTimeEventBuilder {
    private String mEventName;
    private String mFrom;
    private String mLastFrom;
    private String mPreLogPath;
    private String mLogpath;
    private String mUri;
    private String mUrl;
    private String mPageId;
    /**
     * Stays 0 unless duration() is called, and the sender turns it into a decimal string.
     */
    private long mDuration;

    public String getEventName() {
        return mEventName;
    }

    public HybridPageTimeEventBuilder eventName(String eventName) {
        mEventName = eventName;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    public HybridPageTimeEventBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    public String getFrom() {
        return mFrom;
    }

    public HybridPageTimeEventBuilder from(String from) {
        mFrom = from;
        return this;
    }

    public String getLastFrom() {
        return mLastFrom;
    }

    public HybridPageTimeEventBuilder lastFrom(String lastFrom) {
        mLastFrom = lastFrom;
        return this;
    }

    public String getPreLogPath() {
        return mPreLogPath;
    }

    public HybridPageTimeEventBuilder preLogPath(String preLogPath) {
        mPreLogPath = preLogPath;
        return this;
    }

    public String getLogPath() {
        return mLogpath;
    }

    public HybridPageTimeEventBuilder logPath(String logPath) {
        mLogpath = logPath;
        return this;
    }

    public String getUri() {
        return mUri;
    }

    public HybridPageTimeEventBuilder uri(String uri) {
        mUri = uri;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public HybridPageTimeEventBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public String getPageId() {
        return mPageId;
    }

    public HybridPageTimeEventBuilder pageId(String pageId) {
        mPageId = pageId;
        return this;
    }

    /**
     * Returns the shared instance rather than a new object, and stores this builder itself, so
     * setters called after build() still change what is sent.
     */
    public HybridPageTimeEventUtils build() {
        HybridPageTimeEventUtils.getDefault().mBuilder = this;
        return HybridPageTimeEventUtils.getDefault();
    }
}
