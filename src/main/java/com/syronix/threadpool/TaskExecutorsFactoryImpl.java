/*
 * Implements the factory by wrapping scheduled executors in serial or concurrent executor objects.
 * It gets the executor for a priority from a delegate and returns the shared main and global
 * executors from TaskExecutors.
 */
package com.syronix.threadpool;

import java.util.concurrent.ScheduledExecutorService;

class TaskExecutorsFactoryImpl implements TaskExecutorsFactory {
    interface Delegate {
        ScheduledExecutorService getExecutor(int priority);

        ScheduledExecutorService getScheduleExecutor();
    }

    private final Delegate mDelegate;

    /**
     * constructor of factory.
     *
     */
    TaskExecutorsFactoryImpl(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public HandlerTaskExecutor getMainTaskExecutor() {
        return TaskExecutors.getMain();
    }

    @Override
    public ConcurrentTaskExecutor getGlobalTaskExecutor() {
        return TaskExecutors.getGlobal();
    }

    @Override
    public SerialTaskExecutor createSerial(String name) {
        // Defaults to normal priority, 5.
        return createSerial(name, Thread.NORM_PRIORITY);
    }

    @Override
    public SerialTaskExecutor createSerial(String name, int priority) {
        // Each call makes a new wrapper over whatever pool the delegate returns for the priority;
        // with the delegate in TaskExecutors, executors of equal priority share one pool.
        return new SerialTaskExecutorImpl(mDelegate.getExecutor(priority));
    }

    @Override
    public SerialTaskExecutor createSerial(ScheduledExecutorService executor) {
        return new SerialTaskExecutorImpl(executor);
    }

    @Override
    public ConcurrentTaskExecutor createConcurrent(String name) {
        return createConcurrent(name, Thread.NORM_PRIORITY);
    }

    @Override
    public ConcurrentTaskExecutor createConcurrent(String name, int priority) {
        return new ConcurrentTaskExecutorImpl(mDelegate.getExecutor(priority));
    }


}
