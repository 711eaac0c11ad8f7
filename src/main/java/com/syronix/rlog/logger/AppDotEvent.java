/*
 * An RLog event of the app dot log type, with only a name.
 */
package com.syronix.rlog.logger;

public class AppDotEvent extends RLogEvent {
    public AppDotEvent(String name) {
        super(EventType.LOGTYPE_APPDOT, name);
    }
}
