package com.dradenor.log;

import android.util.Log;

/**
 * What the dispatcher prints: nothing unless debug logging is enabled, and then only levels at or
 * above minLogLevel (android.util.Log priorities).
 */
public class LogConfig {
    final boolean mEnableDbgLog;
    final int mMinLogLevel;

    private LogConfig(Builder builder) {
        mEnableDbgLog = builder.mEnableDbgLog;
        mMinLogLevel = builder.mMinLogLevel;
    }

    public static class Builder {
        private boolean mEnableDbgLog;
        private int mMinLogLevel = Log.INFO;

        public Builder enableDbgLog(boolean enable) {
            mEnableDbgLog = enable;
            return this;
        }

        public Builder minLogLevel(int level) {
            mMinLogLevel = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
