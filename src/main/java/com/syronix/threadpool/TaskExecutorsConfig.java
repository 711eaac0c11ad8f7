/*
 * Holds the settings for the normal-priority pool (core size, keep-alive, core timeout and thread
 * name prefix), plus a process-wide current config that TaskExecutors reads when it first builds
 * that pool. Instances come only from the Builder or from getTaskExecutorsConfig, and each field
 * starts at its TaskExecutorsConfigDefault value.
 */
package com.syronix.threadpool;

public class TaskExecutorsConfig {
    /**
     * Builder for thread pool configuration.
     */
    public static class Builder {
        /**
         * The builder mutates this one instance and build returns it directly, so builder calls
         * made after build still change the returned config.
         */
        private final TaskExecutorsConfig mTaskExecutorsConfig;

        public Builder() {
            mTaskExecutorsConfig = new TaskExecutorsConfig();
        }

        /**
         *
         * @param size
         *            core thread pool size.
         * @return this
         */
        public Builder corePoolSize(int size) {
            if (size <= 0) {
                throw new IllegalArgumentException("size <= 0");
            }
            mTaskExecutorsConfig.corePoolSize = size;
            return this;
        }

        /**
         *
         * @param seconds
         *            keep alive timeout in seconds
         * @return this
         */
        public Builder keepAliveTimeInSeconds(long seconds) {
            // Not checked here; a negative value makes the thread pool throw when the pool is
            // created.
            mTaskExecutorsConfig.keepAliveTimeInSeconds = seconds;
            return this;
        }

        /**
         *
         * @param allow
         *            core thread timeout.
         * @return this
         */
        public Builder allowCoreThreadTimeout(boolean allow) {
            mTaskExecutorsConfig.allowCoreThreadTimeout = allow;
            return this;
        }

        /**
         *
         * @param prefix
         *            thread name prefix.
         * @return this
         */
        public Builder threadPrefix(String prefix) {
            if (prefix == null) {
                throw new IllegalArgumentException("null prefix");
            }
            mTaskExecutorsConfig.threadPrefix = prefix;
            return this;
        }

        public TaskExecutorsConfig build() {
            return mTaskExecutorsConfig;
        }
    }

    private static volatile TaskExecutorsConfig sTaskExecutorsConfig;

    int corePoolSize = TaskExecutorsConfigDefault.CORE_POOL_SIZE;
    long keepAliveTimeInSeconds = TaskExecutorsConfigDefault.KEEP_ALIVE_TIMEOUT;

    boolean allowCoreThreadTimeout = TaskExecutorsConfigDefault.ALLOW_CORE_THREAD_TIMEOUT;

    String threadPrefix = TaskExecutorsConfigDefault.NORMAL_PRIORITY_THREAD_NAME_PREFIX;

    static TaskExecutorsConfig getTaskExecutorsConfig() {
        // When no config is set, or null was set, a default instance is created and stored.
        if (sTaskExecutorsConfig == null) {
            sTaskExecutorsConfig = new TaskExecutorsConfig();
        }
        return sTaskExecutorsConfig;
    }

    /**
     * set global task executors configuration.
     */
    public static void setTaskExecutorsConfig(TaskExecutorsConfig config) {
        // Takes effect only if called before the normal pool is first created.
        sTaskExecutorsConfig = config;
    }

    private TaskExecutorsConfig() {
    }

}
