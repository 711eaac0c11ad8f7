/*
 * Service contract that supplies the logger's Configuration, its RLogDelegate and an enabled flag.
 */
package com.syronix.rlog.logger;

import com.dradenor.router.IServiceProvider;

/**
 * RLog初始化接口
 *
 */
public interface IRLogInit extends IServiceProvider {

    Configuration getConfiguration();

    RLogDelegate getDelegate();

    boolean enabled();
}
