/*
 * Same factory shape as SLogTimeTraceFactory but printing through a shared LogcatPrinter; each
 * call returns a new TimeTrace, and the overloads without onlyFirst default it to true.
 */
package com.dradenor.trace;

/**
 * 使用Log.d打印结果
 */
public class TimeTraceFactory {

    public static TimeTrace countByMilliseconds(String tag, boolean onlyFirst) {
        return new TimeTrace(tag, LogcatPrinterHolder.sPrinter, MillisTimerHolder.sTimer, onlyFirst);
    }

    public static TimeTrace countByMilliseconds(String tag) {
        return countByMilliseconds(tag, true);
    }

    /**
     * API 17及以上使用{@link NanoTimer}，以下使用{@link Api16NanoTimer}
     */
    public static TimeTrace countByNanoseconds(String tag, boolean onlyFirst) {
        return new TimeTrace(tag, LogcatPrinterHolder.sPrinter, NanoTimerHolder.sTimer, onlyFirst);
    }

    public static TimeTrace countByNanoseconds(String tag) {
        return countByNanoseconds(tag, true);
    }


    /**
     * Created through class loading on the first factory call and shared by every trace made here.
     */
    static class LogcatPrinterHolder {
        final static Printer sPrinter = new LogcatPrinter();
    }
}
