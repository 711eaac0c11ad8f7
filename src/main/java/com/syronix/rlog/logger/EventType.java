/*
 * Holds the log-type string constants as interface fields, which are implicitly public, static and
 * final.
 */
package com.syronix.rlog.logger;

public interface EventType {

    String LOGTYPE_APPSTATE = "appState";

    String LOGTYPE_APPPERFORMANCE = "appPerformance";

    String LOGTYPE_APPERROR = "appError";
    String LOGTYPE_APPDOT = "appDot";

    String LOGTYPE_TRACE = "trace";
}
