/*
 * Adapts an Android Handler to the executor interfaces: each task is posted to the handler's
 * looper, which runs them one at a time on its thread. runningInCurrentTaskExecutor compares that
 * looper with the caller's, and the runOnCurrentThread family uses it to run a task inline when
 * already on that thread instead of posting it. The blocking variants then wait on a FutureTask
 * for the result.
 */
package com.syronix.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

class HandlerTaskExecutorImpl implements HandlerTaskExecutor {
    private final Handler mHandler;

    protected HandlerTaskExecutorImpl(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // A false return from post means the looper is exiting, so it is turned into the standard
        // executor rejection.
        if (!mHandler.post(command)) {
            throw new RejectedExecutionException("Handler looper has quit");
        }
    }

    @Override
    public boolean runningInCurrentTaskExecutor() {
        // Looper.myLooper() is null on threads without a looper, so those threads always read
        // false.
        return mHandler.getLooper() == Looper.myLooper();
    }

    @Override
    public Future<?> schedule(Runnable command, long delay) {
        // Wrapping in a FutureTask gives callers a Future; the same FutureTask instance is the
        // posted callback that removeFuture later removes.
        FutureTask futureTask = new FutureTask(command, null);
        mHandler.postDelayed(futureTask, delay);

        return futureTask;
    }

    @Override
    public Future<?> schedule(long delay, Runnable command) {
        return schedule(command, delay);
    }

    @Override
    public boolean removeFuture(Future<?> future) {
        if (future instanceof FutureTask) {
            // Only FutureTasks created by schedule can match a posted callback; other Future types
            // are ignored.
            mHandler.removeCallbacks((FutureTask) future);
        }

        return false;
    }

    @Override
    public boolean remove(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
        return true;
    }

    @Override
    public <T> FutureTask<T> runOnCurrentThread(FutureTask<T> futureTask) {
        if (runningInCurrentTaskExecutor()) {
            // On the looper thread the task runs synchronously before this method returns, so the
            // future is already done.
            futureTask.run();
        } else {
            // Posting can throw RejectedExecutionException, which propagates to the caller.
            execute(futureTask);
        }
        return futureTask;
    }

    @Override
    public <T> T runOnCurrentThreadBlocking(Callable<T> callable) throws ExecutionException {
        FutureTask<T> futureTask = new FutureTask<>(callable);
        runOnCurrentThread(futureTask);
        try {
            // Returns immediately if the task ran inline; otherwise it blocks until the looper
            // runs it, and the callable's exception arrives as ExecutionException.
            return futureTask.get();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted waiting for callable", e);
        }
    }

    @Override
    public <T> T runOnCurrentThreadBlockingNoException(Callable<T> callable) {
        try {
            return runOnCurrentThreadBlocking(callable);
        } catch (ExecutionException e) {
            throw new RuntimeException("Error occured waiting for callable", e);
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return mHandler.postAtTime(runnable, uptimeMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
