/*
 * Wraps a ScheduledExecutorService and forwards all task submission and scheduling to it, but
 * turns every lifecycle method into a no-op. Holders of this wrapper therefore cannot stop the
 * underlying service or wait for it through this object; package code that needs the real service
 * gets it from getService.
 */
package com.syronix.threadpool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*package*/class RestrictedScheduledExecutorService implements ScheduledExecutorService {

    private final ScheduledExecutorService mService;

    RestrictedScheduledExecutorService(ScheduledExecutorService service) {
        mService = service;
    }

    /**
     * Returns the wrapped service itself, including its real shutdown and termination methods.
     */
    ScheduledExecutorService getService() {
        return mService;
    }

    /**
     * Does nothing; the wrapped service keeps accepting tasks.
     */
    @Override
    public void shutdown() {
        //ignore
    }

    /**
     * Nothing is stopped, so an empty list is returned instead of pending tasks.
     */
    @Override
    public List<Runnable> shutdownNow() {
        //ignore
        return new ArrayList<>();
    }

    /**
     * Always reports running, consistent with shutdown being ignored.
     */
    @Override
    public boolean isShutdown() {
        //ignore
        return false;
    }

    /**
     * Always false, because the wrapped service is never shut down through this wrapper.
     */
    @Override
    public boolean isTerminated() {
        //ignore
        return false;
    }

    /**
     * Returns false at once without waiting for the timeout.
     */
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        //ignore
        return false;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return mService.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return mService.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return mService.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return mService.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return mService.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return mService.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        return mService.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        mService.execute(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // Delegation passes the exact command through, so any decorateTask logic of the wrapped
        // service still sees the caller's runnable.
        return mService.schedule(command, delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return mService.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return mService.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return mService.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
}
