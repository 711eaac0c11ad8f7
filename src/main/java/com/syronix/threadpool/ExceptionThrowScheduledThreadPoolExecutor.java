/*
 * A ScheduledThreadPoolExecutor that rethrows task failures on the worker thread, but only for
 * tasks that opt in through ExceptionShouldThrow. decorateTask wraps opted-in tasks in a
 * delegating future whose only job is to be recognised by type. afterExecute sees that type, calls
 * get() on the finished task, and throws the stored cause inside a RuntimeException. The exception
 * then leaves the pool's run loop, ends that worker and reaches the thread's uncaught-exception
 * handler. Other tasks keep standard behaviour, where exceptions are stored in their Future.
 */
package com.syronix.threadpool;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A specialized version of thread pool executor that throws RuntimeException when task throws.
 */
class ExceptionThrowScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Pure delegate: every call goes to origin, so scheduling, ordering and cancellation behave
     * exactly as for an undecorated task.
     */
    private static class ExceptionThrowRunnableScheduledFuture<V> implements RunnableScheduledFuture<V>{

        private final RunnableScheduledFuture<V> origin;

        private ExceptionThrowRunnableScheduledFuture(RunnableScheduledFuture<V> origin) {
            this.origin = origin;
        }

        @Override
        public boolean isPeriodic() {
            return origin.isPeriodic();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return origin.getDelay(unit);
        }

        @Override
        public int compareTo(Delayed o) {
            return origin.compareTo(o);
        }

        @Override
        public void run() {
            origin.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return origin.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return origin.isCancelled();
        }

        @Override
        public boolean isDone() {
            return origin.isDone();
        }

        @Override
        public V get() throws ExecutionException, InterruptedException {
            return origin.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            return origin.get(timeout, unit);
        }
    }

    ExceptionThrowScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
    }

    public ExceptionThrowScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    public ExceptionThrowScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
    }

    public ExceptionThrowScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        // decorateTask receives the runnable the caller passed to execute, schedule or submit. For
        // example, ConcurrentTaskExecutorImpl.execute passes a RunnableWrapper whose flag is true,
        // so the task is wrapped. The Callable overload is not overridden, so callables are never
        // wrapped.
        if (runnable instanceof ExceptionShouldThrow && ((ExceptionShouldThrow) runnable).needThrowException()){
            return new ExceptionThrowRunnableScheduledFuture<>(task);
        }else {
            return task;
        }
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // afterExecute gets the queued decorated object, which is why the type test works here.
        if (runnable instanceof ExceptionThrowRunnableScheduledFuture){
            try {
                ((ExceptionThrowRunnableScheduledFuture) runnable).get();
            }catch (ExecutionException e){
                // An ExecutionException with no cause is swallowed rather than rethrown.
                if (e.getCause() != null){
                    throw new RuntimeException(e.getCause());
                }
            } catch (CancellationException e){
                //cancel will trigger afterExecute. ignore it.
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }

}
