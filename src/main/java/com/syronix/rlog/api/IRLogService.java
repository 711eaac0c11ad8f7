/*
 * A router service that sends one RLog event.
 */
package com.syronix.rlog.api;

import com.dradenor.router.IServiceProvider;
import com.syronix.rlog.logger.RLogEvent;

public interface IRLogService extends IServiceProvider {
    void send(RLogEvent event);
}
