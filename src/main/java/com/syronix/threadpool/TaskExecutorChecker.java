package com.syronix.threadpool;

/**
 * The checks do nothing by default. Override the overloads that take a message to enforce thread
 * rules; the no-argument forms delegate to them.
 */
public class TaskExecutorChecker {

    public TaskExecutorChecker() {}

    /**
     * Asserts the current thread is not the main thread.
     */
    public void assertNotOnMainThread(){
        assertNotOnMainThread("Do not do this on ui thread!");
    }

    /**
     * Asserts the current thread is the main thread.
     */
    public void assertOnMainThread(){
        assertOnMainThread("Do this on ui thread!");
    }

    /**
     * This API is useful if you need to do a more in-depth thread check.
     */
    public void assertNotOnMainThread(String message){
    }

    /**
     * This API is useful if you need to do a more in-depth thread check.
     */
    public void assertOnMainThread(String message){
    }
}
