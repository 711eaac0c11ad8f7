package com.syronix.hybrid.plugin.exception;

/**
 * A plugin could not be registered.
 */
public class PluginLoadException extends Exception {
    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
