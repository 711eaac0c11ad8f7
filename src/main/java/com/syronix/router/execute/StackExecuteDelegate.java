/*
 * Keeps a delegate's pending tasks in a deque used as a stack: offerLast adds and pollLast takes,
 * so the most recently added task runs first. Every lookup wraps the runnable in a new
 * RunnableImpl and matches by equals.
 */
package com.syronix.router.execute;

import com.syronix.threadpool.SerialTaskExecutor;
import com.syronix.threadpool.TaskExecutor;

import java.util.concurrent.LinkedBlockingDeque;

public class StackExecuteDelegate<N extends PriorityRunnable<N, Result>, Result> extends CustomExecuteDelegate<N, Result> {
    private final LinkedBlockingDeque<RunnableImpl<N>> mTasks = new LinkedBlockingDeque<>();

    public StackExecuteDelegate(TaskExecutor taskExecutor, SerialTaskExecutor runner) {
        super(taskExecutor, runner);
    }

    @Override
    protected RunnableImpl<N> getAndRemoveItem() {
        return mTasks.pollLast();
    }

    @Override
    protected void addItem(N runnable) {
        RunnableImpl<N> v = new RunnableImpl<>(runnable);
        // Removing an equal entry before offerLast moves a re-added task to the top rather than
        // queuing it twice: adding A, B, then A again leaves B below A, so A is taken next.
        mTasks.remove(v);
        mTasks.offerLast(v);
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
