package com.dradenor.log;

/**
 * Loggers share one dispatcher, created with the class: loggers made before init() print once
 * init() has configured it.
 */
public class LoggerFactory {
    static final LogDispatcher sLogDispatcher = new LogDispatcher();

    public static void init(LogConfig config) {
        sLogDispatcher.configure(config);
    }

    public static Logger getLogger(String tag) {
        return new DefaultLogger(tag, sLogDispatcher);
    }
}
