/*
 * Contract for getting the shared main and global executors and for creating serial or concurrent
 * executors, either by name and thread priority or over a given scheduled executor.
 */
package com.syronix.threadpool;

import java.util.concurrent.ScheduledExecutorService;

public interface TaskExecutorsFactory {
    HandlerTaskExecutor getMainTaskExecutor();

    ConcurrentTaskExecutor getGlobalTaskExecutor();

    SerialTaskExecutor createSerial(String name);

    SerialTaskExecutor createSerial(String name, int priority);

    SerialTaskExecutor createSerial(ScheduledExecutorService executor);

    ConcurrentTaskExecutor createConcurrent(String name);

    ConcurrentTaskExecutor createConcurrent(String name, int priority);

}
