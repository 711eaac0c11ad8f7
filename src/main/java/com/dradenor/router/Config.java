/*
 * Carries startup settings assembled with Builder: the application plus log and debug flags, which
 * stay false unless set. ServiceFactory.initialize takes the application from the built Config.
 */
package com.dradenor.router;

import android.app.Application;

public class Config {
    /**
     * ServiceFactory reads this only once, in its static initialiser, so a setApplication call
     * made after that class loads does not reach it.
     */
    static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    final Application mApplication;
    final boolean mEnableLog;
    final boolean mDebugMode;

    public Config(Builder builder) {
        mApplication = builder.mApplication;
        mEnableLog = builder.enableLog;
        mDebugMode = builder.debugMode;
    }

    public static class Builder {
        private final Application mApplication;
        private boolean enableLog;
        private boolean debugMode;

        public Builder(Application application) {
            this.mApplication = application;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
