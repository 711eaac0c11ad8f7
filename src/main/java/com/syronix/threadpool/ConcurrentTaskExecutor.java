/*
 * Adds the ExecutorService task methods to ScheduleTaskExecutor. submit returns a Future for one
 * task, invokeAll waits for every task of a collection, and invokeAny returns one task's result.
 * The timed forms bound the wait.
 */
package com.syronix.threadpool;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs tasks in parallel on a shared pool, with the submit and invoke forms of ExecutorService.
 */
public interface ConcurrentTaskExecutor extends ScheduleTaskExecutor {
    <T> Future<T> submit(Callable<T> callable);

    <T> Future<T> submit(Runnable r, T result);

    /**
     * Takes a Runnable with no result value, hence the wildcard Future.
     */
    Future<?> submit(Runnable r);

    <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException;

    <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException;

    <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException;

    <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException;
}
