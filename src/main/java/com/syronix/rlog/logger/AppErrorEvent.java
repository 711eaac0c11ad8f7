/*
 * An app error RLog event whose error code is set at construction.
 */
package com.syronix.rlog.logger;

public class AppErrorEvent extends RLogEvent {
    public AppErrorEvent(String name, int errorCode) {
        super(EventType.LOGTYPE_APPERROR, name);
        setErrorCode(errorCode);
    }
}
