/*
 * Lazily builds four shared scheduled pools (high, normal and low priority plus a single schedule
 * thread) and hands out executor wrappers over them. Holder classes create the main and global
 * executors and the factory on first use. The factory's delegate maps a thread priority to one of
 * the shared pools, so executors made through it share threads instead of owning them. The normal
 * pool reads TaskExecutorsConfig once, when it is first built, so a custom config must be set
 * before anything reaches that pool.
 */
package com.syronix.threadpool;

import android.os.Build;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutors {
    /**
     * Java initializes this holder on the first getMain or getGlobal call and creates both fields
     * together, so even getMain builds the normal pool and fixes its configuration.
     */
    private static class GlobalHolder {
        private final static HandlerTaskExecutor main = new MainTaskExecutorImpl();
        private final static ConcurrentTaskExecutor global = new ConcurrentTaskExecutorImpl(getNormalScheduledExecutorService());
    }
    private static class FactoryHolder {
        private final static TaskExecutorsFactory factory = new TaskExecutorsFactoryImpl(new TaskExecutorsFactoryImpl.Delegate() {
            @Override
            public ScheduledExecutorService getExecutor(int priority) {
                // Priority 4 maps to the low pool and 6 to the high pool; 5 and every other value,
                // for example 10 or 1, fall through to the normal pool.
                switch (priority) {
                    case Thread.NORM_PRIORITY - 1:
                        return getLowScheduledExecutorService();
                    case Thread.NORM_PRIORITY + 1:
                        return getHighScheduledExecutorService();
                    case Thread.NORM_PRIORITY:
                    default:
                        return getNormalScheduledExecutorService();
                }
            }
            @Override
            public ScheduledExecutorService getScheduleExecutor() {
                return getSingleScheduledExecutorService();
            }
        });
    }
    public static HandlerTaskExecutor getMain() {
        return GlobalHolder.main;
    }
    public static ConcurrentTaskExecutor getGlobal() {
        return GlobalHolder.global;
    }
    public static TaskExecutorsFactory getFactory() {
        return FactoryHolder.factory;
    }
    public static SerialTaskExecutor createSerial(String name) {
        return FactoryHolder.factory.createSerial(name, Thread.NORM_PRIORITY);
    }
    public static SerialTaskExecutor createSerial(String name, int priority) {
        return FactoryHolder.factory.createSerial(name, priority);
    }
    public static ConcurrentTaskExecutor createConcurrent(String name) {
        return FactoryHolder.factory.createConcurrent(name);
    }
    public static ConcurrentTaskExecutor createConcurrent(String name,int priority) {
        return FactoryHolder.factory.createConcurrent(name, priority);
    }

    /**
     * Each pool is created once, under the class lock held by its synchronized getter, and is
     * never replaced in this class; volatile makes the stored reference visible to other threads.
     */
    private static volatile ScheduledExecutorService sHighScheduledExecutorService;
    private static volatile ScheduledExecutorService sNormalScheduledExecutorService;
    private static volatile ScheduledExecutorService sLowScheduledExecutorService;
    private static volatile ScheduledExecutorService sSingleScheduledExecutorService;


    public static synchronized ScheduledExecutorService getHighScheduledExecutorService() {
        if (sHighScheduledExecutorService == null) {
            sHighScheduledExecutorService = create(
                    TaskExecutorsConfigDefault.CORE_HIGH_POOL_SIZE,
                    TaskExecutorsConfigDefault.KEEP_ALIVE_TIMEOUT, true,
                    new TEThreadFactory(TaskExecutorsConfigDefault.HIGH_PRIORITY_THREAD_NAME_PREFIX,
                            Thread.NORM_PRIORITY + 1));
        }
        return sHighScheduledExecutorService;
    }

    /**
     * The config is read only here, on first creation, so a later setTaskExecutorsConfig does not
     * change an existing normal pool.
     */
    public static synchronized ScheduledExecutorService getNormalScheduledExecutorService() {
        if (sNormalScheduledExecutorService == null) {
            sNormalScheduledExecutorService = createThreadPool(TaskExecutorsConfig.getTaskExecutorsConfig());
        }
        return sNormalScheduledExecutorService;
    }

    public static synchronized ScheduledExecutorService getLowScheduledExecutorService() {
        if (sLowScheduledExecutorService == null) {
            sLowScheduledExecutorService = create(
                    TaskExecutorsConfigDefault.CORE_LOW_POOL_SIZE,
                    TaskExecutorsConfigDefault.KEEP_ALIVE_TIMEOUT, true,
                    new TEThreadFactory(TaskExecutorsConfigDefault.LOW_PRIORITY_THREAD_NAME_PREFIX,
                            Thread.NORM_PRIORITY - 1));
        }
        return sLowScheduledExecutorService;

    }

    public static synchronized ScheduledExecutorService getSingleScheduledExecutorService() {
        if (sSingleScheduledExecutorService == null) {
            sSingleScheduledExecutorService = createSingleThreadPool();
        }
        return sSingleScheduledExecutorService;
    }

    /**
     * Executors made here all run their tasks on the one schedule thread, alongside any scheduled
     * work on it.
     */
    public static SerialTaskExecutor createSerialTaskExecutorFromGlobalSingleThread() {
        return FactoryHolder.factory.createSerial(getSingleScheduledExecutorService());
    }

    private static ScheduledExecutorService create(
            int corePoolSize, long keepAliveTimeINSeconds,
            boolean allowThreadTimeout, TEThreadFactory threadFactory) {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ExceptionThrowScheduledThreadPoolExecutor(corePoolSize, threadFactory);
        // Keep-alive is set before allowCoreThreadTimeOut because the latter throws
        // IllegalArgumentException when passed true while the keep-alive is not above zero, so a
        // config with 0 seconds and timeout allowed fails here.
        scheduledThreadPoolExecutor.setKeepAliveTime(keepAliveTimeINSeconds, TimeUnit.SECONDS);
        scheduledThreadPoolExecutor.allowCoreThreadTimeOut(allowThreadTimeout);
        // setRemoveOnCancelPolicy exists only from API 21; with it, cancelled delayed tasks leave
        // the queue at once instead of staying until their delay ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduledThreadPoolExecutor.setRemoveOnCancelPolicy(true);
        }
        return new RestrictedScheduledExecutorService(scheduledThreadPoolExecutor);
    }

    /*
     * 普通线程池
     */
    private static ScheduledExecutorService createThreadPool(TaskExecutorsConfig config) {
        return create(
                config.corePoolSize,
                config.keepAliveTimeInSeconds, config.allowCoreThreadTimeout,
                new TEThreadFactory(config.threadPrefix));
    }

    /**
     * 独立单线程，可用于Schedule
     */
    private static ScheduledExecutorService createSingleThreadPool() {
        // One core thread that never times out, so the schedule thread stays alive between delayed
        // tasks.
        return create(1, TaskExecutorsConfigDefault.KEEP_ALIVE_TIMEOUT, false,
                new TEThreadFactory(TaskExecutorsConfigDefault.SCHEDULE_THREAD_NAME_PREFIX));
    }
}
