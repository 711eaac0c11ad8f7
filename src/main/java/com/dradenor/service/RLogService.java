/*
 * Forwards app error events to an IRLogService found through ServiceFactory, and silently drops
 * them when the lookup yields nothing.
 */
package com.dradenor.service;

import com.dradenor.router.ServiceFactory;
import com.baidu.homework.common.log.CommonLog;
import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.AppErrorEvent;

public class RLogService {

    private static CommonLog log = CommonLog.getLog("RLog");

    public static void sendAppErrorEvent(String eventName, int errorCode,
                                         String errorReason, String ext1, String ext2, String content) {
        IRLogService rLogService = getRLogServiceSafe();
        // Logs before the null check, so every call leaves a debug line recording whether the
        // service was present.
        log.d(String.format("hasRLog: %s, sendAppErrorEvent, eventName: %s, errorCode: %s", rLogService != null, eventName, errorCode));
        if (rLogService != null) {
            AppErrorEvent event = new AppErrorEvent(eventName, errorCode);
            event.setErrorReason(errorReason);
            event.setExt1(ext1);
            event.setExt2(ext2);
            event.setContent(content);
            rLogService.send(event);
        }
    }

    // Returns null when the service is not available
    private static IRLogService getRLogServiceSafe() {
        // Swallows any Throwable from the lookup, so a failure never reaches the caller of
        // sendAppErrorEvent.
        try {
            return ServiceFactory.getService(IRLogService.class);
        } catch (Throwable e) {
        }
        return null;
    }
}
