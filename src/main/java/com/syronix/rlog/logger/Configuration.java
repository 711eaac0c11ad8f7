/*
 * Immutable logger settings built through the nested Builder. The Builder fills in defaults and
 * lets callers override them. build checks that authKey and appId are non-empty, then copies every
 * field into a Configuration. createDefault is a shortcut that sets only those two and uses the
 * package name as the process name.
 */
package com.syronix.rlog.logger;

import android.content.Context;
import android.text.TextUtils;

public class Configuration {
    /**
     * Bytes in one MiB (1024 × 1024). logFileMaxSize(int) multiplies the megabyte count by this
     * value.
     */
    private static final int LENGTH_1M = 1048576;
    private final Context context;
    private final String processName;
    private final String authKey;
    private final String appId;
    private final int storageType;
    private final int storageExpireHour;
    private final int storageDelayedBackupSecond;
    private final int backupDelayedUploadSecond;
    private final int logFileMaxSize;

    /**
     * Reachable only through Builder.build, so every instance has passed its non-empty checks.
     */
    private Configuration(Builder builder) {
        this.context = builder.context;
        this.processName = builder.processName;
        this.authKey = builder.authKey;
        this.appId = builder.appId;
        this.storageType = builder.storageType;
        this.storageExpireHour = builder.storageExpireHour;
        this.storageDelayedBackupSecond = builder.storageDelayedBackupSecond;
        this.backupDelayedUploadSecond = builder.backupDelayedUploadSecond;
        this.logFileMaxSize = builder.logFileMaxSize;
    }

    public Context getContext() {
        return this.context;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getAuthKey() {
        return this.authKey;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getStorageType() {
        return this.storageType;
    }

    public int getStorageExpireHour() {
        return this.storageExpireHour;
    }

    public int getBackupDelayedUploadSecond() {
        return this.backupDelayedUploadSecond;
    }

    public int getStorageDelayedBackupSecond() {
        return this.storageDelayedBackupSecond;
    }

    public int getLogFileMaxSize() {
        return this.logFileMaxSize;
    }

    /**
     * Passing null as processName makes the Builder fall back to context.getPackageName(). build
     * throws RuntimeException if authKey or appId is null or empty.
     */
    public static Configuration createDefault(Context context, String authKey, String appId) {
        return (new Builder(context, null))
                .authKey(authKey)
                .appId(appId)
                .build();
    }

    public static class Builder {
        private Context context;
        private String processName;
        private String authKey;
        private String appId;
        private int storageType;
        private int storageExpireHour;
        private int storageDelayedBackupSecond;
        private int backupDelayedUploadSecond;
        private int logFileMaxSize;

        /**
         * Defaults are set first. context must be non-null, and only its application context is
         * kept, so an Activity passed in is not retained.
         */
        public Builder(Context context, String processName) {
            this.storageType = 0;
            this.storageExpireHour = 24;
            this.storageDelayedBackupSecond = 30;
            this.backupDelayedUploadSecond = 60;
            // This value is in bytes: 2097152 is 2 × 1048576, the same value logFileMaxSize(int)
            // picks for inputs below 2.
            this.logFileMaxSize = 2097152;
            this.context = context.getApplicationContext();
            this.processName = getValidProcessName(context, processName);
        }

        public Builder authKey(String authKey) {
            this.authKey = authKey;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and an empty string alike, so either one yields the
         * package name.
         */
        private static String getValidProcessName(Context context, String processName) {
            return TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
        }

        public Builder storageType(int storageType) {
            this.storageType = storageType;

            return this;
        }

        public Builder storageDelayedBackupSecond(int storageDelayedBackupSecond) {
            this.storageDelayedBackupSecond = storageDelayedBackupSecond;

            return this;
        }

        public Builder backupDelayedUploadSecond(int backupDelayedUploadSecond) {
            this.backupDelayedUploadSecond = backupDelayedUploadSecond;
            return this;
        }

        public Builder storageExpireHour(int storageExpireHour) {
            this.storageExpireHour = storageExpireHour;

            return this;
        }

        /**
         * Takes megabytes, not bytes, and clamps to the range 2 to 10. For example, 0 gives
         * 2097152, 5 gives 5 × 1048576 = 5242880, and 25 gives 10485760. Passing a byte count such
         * as 2097152 therefore lands on the 10 MiB cap.
         */
        public Builder logFileMaxSize(int logFileMaxSize) {

            if (logFileMaxSize < 2) {
                this.logFileMaxSize = 2097152;
            } else {
                if (logFileMaxSize > 10) {
                    this.logFileMaxSize = 10485760;
                } else {
                    this.logFileMaxSize = logFileMaxSize * LENGTH_1M;
                }
            }

            return this;
        }

        public Configuration build() {
            // The checks run in this order, so when both values are missing the exception message
            // names AuthKey.
            if (TextUtils.isEmpty(this.authKey)) {
                throw new RuntimeException("AuthKey should not be null or empty");
            }

            if (TextUtils.isEmpty(this.appId)) {
                throw new RuntimeException("appId should not be null or empty");
            }
            return new Configuration(this);
        }
    }
}
