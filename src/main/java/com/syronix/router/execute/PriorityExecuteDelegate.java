/*
 * Keeps a delegate's pending tasks in a priority queue, so the next task taken is the head of the
 * queue's ordering of the wrapped entries. Every lookup wraps the given runnable in a fresh
 * RunnableImpl and matches by its equals, so which entries count as the same task is decided by
 * that wrapper.
 */
package com.syronix.router.execute;

import com.syronix.threadpool.SerialTaskExecutor;
import com.syronix.threadpool.TaskExecutor;

import java.util.concurrent.PriorityBlockingQueue;

public class PriorityExecuteDelegate<N extends PriorityRunnable<N, Result>, Result> extends CustomExecuteDelegate<N, Result> {
    private final PriorityBlockingQueue<RunnableImpl<N>> mTasks = new PriorityBlockingQueue<>();

    public PriorityExecuteDelegate(TaskExecutor taskExecutor, SerialTaskExecutor runner) {
        super(taskExecutor, runner);
    }

    @Override
    protected RunnableImpl<N> getAndRemoveItem() {
        return mTasks.poll();
    }

    @Override
    protected void addItem(N runnable) {
        RunnableImpl<N> v = new RunnableImpl<>(runnable);
        // Dropping an equal entry first keeps each task queued at most once; re-adding a queued
        // task replaces it and places it again instead of duplicating it.
        mTasks.remove(v);
        mTasks.offer(v);
    }

    @Override
    protected boolean removeItem(N runnable) {
        RunnableImpl<N> v = new RunnableImpl<>(runnable);
        return mTasks.remove(v);
    }

    @Override
    protected boolean hasItem(N runnable) {
        RunnableImpl<N> v = new RunnableImpl<>(runnable);
        return mTasks.contains(v);
    }

    @Override
    protected N getItem(N runnable) {
        RunnableImpl<N> v = new RunnableImpl<>(runnable);
        for (RunnableImpl<N> runnableImpl : mTasks) {
            if (runnableImpl.equals(v)) {
                return runnableImpl.mRunnable;
            }
        }
        return null;
    }

}
