/*
 * Stand-in for ByteDance APM's activity trace hook (the APM SDK can't be had here): a no-op.
 */
package com.bytedance.apm.agent.v2.instrumentation;

public class ActivityAgent {
    public static void onTrace(String className, String methodName, boolean isStart) {
    }
}
