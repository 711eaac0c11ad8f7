package com.monitor.cloudmessage.logging;

/**
 * Where CloudLog's messages go.
 */
public interface LogSink {
    void log(String tag, String... msgs);
}
