/*
 * Default sizes, timeouts and thread name prefixes for the pools, with the pool sizes derived from
 * the processor count.
 */
package com.syronix.threadpool;

import android.util.Log;

class TaskExecutorsConfigDefault {
    private static final int CPU_COUNT = getCpuCount();

    /**
     * Core size is the CPU count minus one, clamped to 2..8: 4 CPUs give 3, 1 gives 2 and 16 give
     * 8.
     */
    static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 8));

    /**
     * Same rule capped at 4, so 16 CPUs give 4.
     */
    static final int CORE_HIGH_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    static final int CORE_LOW_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    static final long KEEP_ALIVE_TIMEOUT = 60;
    static final boolean ALLOW_CORE_THREAD_TIMEOUT = false;

    static final String SCHEDULE_THREAD_NAME_PREFIX = "TaskSch";
    static final String NORMAL_PRIORITY_THREAD_NAME_PREFIX = "TaskExecN";
    static final String HIGH_PRIORITY_THREAD_NAME_PREFIX = "TaskExecH";
    static final String LOW_PRIORITY_THREAD_NAME_PREFIX = "TaskExecL";

    private static int getCpuCount() {
        // Falls back to 8 processors if the query throws, giving a normal core size of 7.
        int ret = 8;
        try {
            ret = Runtime.getRuntime().availableProcessors();
        } catch (Throwable e) {
            Log.w("TaskExecutors", "availableProcessors");
        }
        return ret;
    }
}
