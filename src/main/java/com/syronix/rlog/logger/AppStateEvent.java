/*
 * An RLog event of the app state log type, with only a name.
 */
package com.syronix.rlog.logger;

public class AppStateEvent extends RLogEvent {
    public AppStateEvent(String name) {
        super(EventType.LOGTYPE_APPSTATE, name);
    }
}
