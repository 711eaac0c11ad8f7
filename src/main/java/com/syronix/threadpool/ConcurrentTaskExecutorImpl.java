/*
 * Adapts a ScheduledExecutorService to ConcurrentTaskExecutor by wrapping every runnable and
 * callable so that a per-instance thread-local flag is true while one of its tasks runs on the
 * current thread; runningInCurrentTaskExecutor reads that flag. Only execute() marks its wrapper
 * as needing to throw, so when the backing service is an ExceptionThrowScheduledThreadPoolExecutor
 * its failures are rethrown on the worker, while schedule and submit leave failures in the
 * returned Future. Delays are in milliseconds. removeFuture cancels a task and, below API 21, also
 * tries to take it out of the queue.
 */
package com.syronix.threadpool;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ConcurrentTaskExecutorImpl implements ConcurrentTaskExecutor {
    private final ScheduledExecutorService mScheduledExecutorService;
    /**
     * Starts at false so threads that never ran one of this executor's tasks read false; a null
     * here would fail when unboxed in runningInCurrentTaskExecutor.
     */
    private final ThreadLocal<Boolean> mThreadFlag = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }
    };

    /**
     * The needCrash flag is read by ExceptionThrowScheduledThreadPoolExecutor.decorateTask through
     * ExceptionShouldThrow to decide whether a failure escapes the worker thread.
     */
    private class RunnableWrapper implements ExceptionShouldThrow, Runnable {
        private final Runnable mRunnable;
        private final boolean mNeedCrash;

        private RunnableWrapper(Runnable r) {
            mRunnable = r;
            mNeedCrash = false;
        }

        private RunnableWrapper(Runnable r, boolean needCrash){
            mRunnable = r;
            mNeedCrash = needCrash;
        }

        @Override
        public boolean needThrowException() {
            return mNeedCrash;
        }

        @Override
        public void run() {
            mThreadFlag.set(true);
            try {
                mRunnable.run();
            } finally {
                // Reset in finally so a pool thread reused for unrelated work reads false even
                // after the task threw.
                mThreadFlag.set(false);
            }
        }


        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (this == o) {
                return true;
            }

            if (o instanceof RunnableWrapper) {
                // Two wrappers are equal when they wrap the identical runnable instance, and
                // hashCode follows the wrapped runnable to stay consistent with that.
                return this.mRunnable == ((RunnableWrapper) o).mRunnable;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return mRunnable.hashCode();
        }
    }

    private class CallableWrapper<T> implements Callable<T> {
        private final Callable<T> mCallable;

        private CallableWrapper(Callable<T> c) {
            mCallable = c;
        }

        @Override
        public T call() throws Exception {
            mThreadFlag.set(true);
            try {
                return mCallable.call();
            } finally {
                mThreadFlag.set(false);
            }
        }
    }

    ConcurrentTaskExecutorImpl(ScheduledExecutorService executor) {
        mScheduledExecutorService = executor;
    }

    @Override
    public void execute(Runnable command) {
        // Only this path sets needCrash, so an exception from a fire-and-forget command can be
        // rethrown instead of being kept in a Future nobody reads.
        mScheduledExecutorService.execute(new RunnableWrapper(command,true));
    }

    @Override
    public boolean runningInCurrentTaskExecutor() {
        return mThreadFlag.get();
    }

    @Override
    public Future<?> schedule(Runnable command, long delay) {
        // The delay is read as milliseconds; the wrapper has needCrash false, so failures stay in
        // the returned Future.
        return mScheduledExecutorService.schedule(new RunnableWrapper(command), delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public Future<?> schedule(long delay, Runnable command) {
        return schedule(command, delay);
    }

    @Override
    public boolean removeFuture(Future<?> future) {
        //AndroidL之后，cancel方法才会去做任务移除操作
        if (Build.VERSION.SDK_INT >= 21) {
            if (future.isCancelled()) {
                return true;
            } else {
                // cancel(false) does not interrupt a task that is already running and returns
                // false if the task has already completed.
                return future.cancel(false);
            }
        } else {
            if (!future.isCancelled()) {
                // Cancelling first keeps the task body from running even when the queue removal
                // below fails.
                future.cancel(false);
            }
            if (future instanceof Runnable) {
                return Utils.removeRunnable(mScheduledExecutorService, (Runnable) future);
            } else {
                //pre AndroidL, can't remove.
                return false;
            }
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        // CallableWrapper does not implement ExceptionShouldThrow, so a callable's exception
        // surfaces only through Future.get.
        return mScheduledExecutorService.submit(new CallableWrapper<>(callable));
    }

    @Override
    public <T> Future<T> submit(Runnable r, T result) {
        return mScheduledExecutorService.submit(new RunnableWrapper(r), result);
    }

    @Override
    public Future<?> submit(Runnable r) {
        return mScheduledExecutorService.submit(new RunnableWrapper(r));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Wrapping keeps iteration order, so the returned futures line up one-to-one with the
        // given tasks.
        ArrayList<CallableWrapper<T>> callableWrapperList = toCallableWrapperList(tasks);
        return mScheduledExecutorService.invokeAll(callableWrapperList);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        ArrayList<CallableWrapper<T>> callableWrapperList = toCallableWrapperList(tasks);
        return mScheduledExecutorService.invokeAll(callableWrapperList, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        ArrayList<CallableWrapper<T>> callableWrapperList = toCallableWrapperList(tasks);
        return mScheduledExecutorService.invokeAny(callableWrapperList);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        ArrayList<CallableWrapper<T>> callableWrapperList = toCallableWrapperList(tasks);
        return mScheduledExecutorService.invokeAny(callableWrapperList, timeout, unit);
    }

    private <T> ArrayList<CallableWrapper<T>> toCallableWrapperList(Collection<? extends Callable<T>> tasks) {
        // Sized to the task count; an empty collection gives an empty list, which the standard
        // invokeAny rejects with IllegalArgumentException.
        ArrayList<CallableWrapper<T>> callableWrapperList = new ArrayList<>(tasks.size());
        for (Callable<T> callable : tasks) {
            callableWrapperList.add(new CallableWrapper<T>(callable));
        }
        return callableWrapperList;
    }
}
