/*
 * Stand-in for ByteDance APM's activity agent (com.bytedance.apm.agent.v2.instrumentation), an
 * outside SDK that instrumented builds call around activity lifecycle methods. The APM service is
 * not available here, so the trace calls do nothing.
 */
package com.bytedance.apm.agent.v2.instrumentation;

public class ActivityAgent {

    public static void onTrace(String className, String methodName, boolean isStart) {
    }
}
