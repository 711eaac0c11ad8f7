/*
 * Removes a not-yet-started task from a ThreadPoolExecutor's queue; any other executor type gives
 * false.
 */
package com.syronix.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

class Utils {
    static boolean removeRunnable(Executor executor, Runnable command) {
        if (executor instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executor).remove(command);
        }
        return false;
    }
}
