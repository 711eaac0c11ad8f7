package com.syronix.threadpool;

/**
 * The interface of TaskExecutor to run the task programmatically.
 */
public interface TaskExecutor {

    /**
     * Runs the given command in target the thread which TaskExecutor belong to.
     */
    void execute(Runnable command);

    /**
     * Returns true if the current context is in the TaskExecutor's thread.
     */
    boolean runningInCurrentTaskExecutor();
}
