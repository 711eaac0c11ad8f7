/*
 * Stand-in for ByteDance APM's application trace hook (the APM SDK can't be had here): a no-op.
 */
package com.bytedance.apm.agent.v2.instrumentation;

public class AppAgent {
    public static void onTrace(String methodName, boolean isStart) {
    }
}
