/*
 * Lets the lifecycle runtime invoke ApplicationObserver's handlers without reflection by switching
 * on the event in callMethods.
 */
package com.syronix.common.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to {@link ApplicationObserver}:
 * ON_RESUME -> onResume(), ON_STOP -> onStop().
 */
public class ApplicationObserver_LifecycleAdapter implements GeneratedAdapter {
    final ApplicationObserver mReceiver;

    ApplicationObserver_LifecycleAdapter(ApplicationObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            androidx.lifecycle.MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ApplicationObserver has no ON_ANY handler, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is supplied, it decides whether the call happens, so a handler
            // reachable through several adapters runs once per event.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
    }
}
