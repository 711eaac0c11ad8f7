/*
 * Router-provided switches that the logging library queries to decide whether intercept logs and
 * performance logs are enabled.
 */
package com.syronix.nlog.api;

import com.dradenor.router.IServiceProvider;

public interface INlogSwitchService extends IServiceProvider {

    /**
     * Nlog 是否开启拦截log
     */
    boolean enableInterceptLog();

    /**
     * Nlog 是否开启性能log
     */
    boolean enablePerformanceLog();
}
