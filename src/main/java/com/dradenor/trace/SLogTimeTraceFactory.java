/*
 * Builds a new TimeTrace per call that prints through one shared SLogPrinter and times in
 * milliseconds or nanoseconds with the shared holder timers; the one-argument overloads pass
 * onlyFirst as true.
 */
package com.dradenor.trace;

/**
 * 使用SLog打印log。
 * {@link com.dradenor.log.SLog}
 */
public class SLogTimeTraceFactory {

    public static TimeTrace countByMilliseconds(String tag, boolean onlyFirst) {
        return new TimeTrace(tag, SLogPrinterHolder.sPrinter, MillisTimerHolder.sTimer, onlyFirst);
    }

    public static TimeTrace countByMilliseconds(String tag) {
        return countByMilliseconds(tag, true);
    }

    /**
     * API 17及以上使用{@link NanoTimer}，以下使用{@link Api16NanoTimer}
     */
    public static TimeTrace countByNanoseconds(String tag, boolean onlyFirst) {
        return new TimeTrace(tag, SLogPrinterHolder.sPrinter, NanoTimerHolder.sTimer, onlyFirst);
    }

    public static TimeTrace countByNanoseconds(String tag) {
        return countByNanoseconds(tag, true);
    }


    /**
     * Holder class, so the printer is created only when a factory method first touches it.
     */
    static class SLogPrinterHolder {

        static final Printer sPrinter = new SLogPrinter();
    }
}
