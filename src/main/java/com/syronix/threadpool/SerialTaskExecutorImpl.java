/*
 * Serialises tasks on top of any Executor. Submitted runnables wait in a deque, and only one is
 * handed to the worker executor at a time. Each task's finally block dispatches the next one.
 * mActive and mTasks are shared between callers and worker threads and are guarded by mLock.
 * remove either cancels the active task if it has not started yet or drops a queued one.
 */
package com.syronix.threadpool;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

class SerialTaskExecutorImpl implements SerialTaskExecutor {
    private final Executor mWorkerExecutor;

    private final ArrayDeque<RunnableImpl> mTasks;
    /**
     * The task handed to the worker and not yet finished; null means idle, which is the condition
     * that lets execute start dispatching.
     */
    private RunnableImpl mActive;

    private final Object mLock = new Object();

    /**
     * True only while a task of this executor runs on the current thread, and false otherwise by
     * initial value.
     */
    private final ThreadLocal<Boolean> mThreadFlag =
            new ThreadLocal<Boolean>() {
                @Override
                protected Boolean initialValue() {
                    return false;
                }
            };

    private class RunnableImpl implements ExceptionShouldThrow, Runnable {
        /**
         * A task moves NEW to RUNNING when it starts or NEW to CANCELED through remove. The atomic
         * compare-and-set lets only one of these win, so a task cancelled before starting is
         * skipped.
         */
        private static final int STATE_NEW        = 0;
        private static final int STATE_RUNNING    = 1;
        private static final int STATE_CANCELED   = 2;

        private final Runnable mRunnable;
        private final AtomicInteger mState;

        private RunnableImpl(Runnable r) {
            this.mRunnable = r;
            this.mState = new AtomicInteger(STATE_NEW);
        }

        public boolean markCanceled() {
            // Fails once the task has started, so a running task cannot be cancelled.
            return mState.compareAndSet(STATE_NEW,STATE_CANCELED);
        }

        @Override
        public void run() {
            try {
                mThreadFlag.set(true);
                if (mState.compareAndSet(STATE_NEW, STATE_RUNNING)) {
                    mRunnable.run();
                }
           } finally {
                //clear
                mThreadFlag.remove();
                // In finally so the queue advances even when the runnable throws or was skipped as
                // cancelled.
                scheduleNext();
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

            if (o instanceof RunnableImpl) {
                // Equality by identity of the wrapped runnable lets remove build a fresh wrapper
                // and still match the queued or active one.
                return this.mRunnable == ((RunnableImpl) o).mRunnable;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return mRunnable.hashCode();
        }

        @Override
        public boolean needThrowException() {
            // When the worker executor is an ExceptionThrowScheduledThreadPoolExecutor, a throwing
            // task is rethrown on its worker after the finally block has already dispatched the
            // next task.
            return true;
        }
    }

    SerialTaskExecutorImpl(Executor executor) {
        mTasks = new ArrayDeque<>();
        mWorkerExecutor = executor;
    }

    /**
     * Called from execute while holding mLock (the lock is reentrant) and from each finished task.
     * Polling an empty deque sets mActive to null, so the executor becomes idle.
     */
    private void scheduleNext() {
        synchronized (mLock) {
            mActive = mTasks.poll();
            if (mActive != null) {
                mWorkerExecutor.execute(mActive);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (mLock) {
            // Example: execute(A) on an idle executor queues A, and since mActive is null A is
            // dispatched at once. execute(B) only queues B because A is active. When A finishes,
            // scheduleNext polls and dispatches B.
            mTasks.offer(new RunnableImpl(command));
            if (mActive == null) {
                scheduleNext();
            }
        }
    }

    @Override
    public boolean runningInCurrentTaskExecutor() {
        return mThreadFlag.get();
    }

    @Override
    public boolean remove(Runnable command) {
        synchronized (mLock) {
            RunnableImpl wrapper = new RunnableImpl(command);
            // Only the active task that has not started can be marked cancelled. Its run still
            // calls scheduleNext, so the queue keeps moving.
            if (wrapper.equals(mActive) && mActive.markCanceled()){
                return true;
            } else if (mTasks.remove(wrapper)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
