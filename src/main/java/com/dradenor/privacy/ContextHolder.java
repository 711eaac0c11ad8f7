/*
 * Keeps one process-wide context, preferring the application context so a passed Activity is not
 * held; getAppContext is null until installAppContext runs.
 */
package com.dradenor.privacy;

import android.content.Context;

/**
 * The application context for the privacy-sensitive API wrappers.
 */
public class ContextHolder {
    private static volatile Context sAppContext;

    public static void installAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
