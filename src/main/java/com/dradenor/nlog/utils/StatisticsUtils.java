package com.dradenor.nlog.utils;

import com.baidu.homework.base.InitApplication;

public class StatisticsUtils {

    /**
     * A sampling switch that is stable per device: on for {@code percent} percent of cuids.
     */
    public static boolean enablePerformanceLog(int percent) {
        String cuid = InitApplication.getCuid();
        int bucket = Math.abs((cuid == null ? "" : cuid).hashCode() % 100);
        return bucket < percent;
    }
}
