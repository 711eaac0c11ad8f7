/*
 * Answers both logging switches by calling StatisticsUtils.enablePerformanceLog, passing 1 for
 * performance logging and 5 for intercept logging, and returns its result unchanged; init does
 * nothing.
 */
package com.syronix.impl;

import android.content.Context;

import com.syronix.nlog.api.INlogSwitchService;
import com.dradenor.nlog.utils.StatisticsUtils;

public class NlogSwitchServiceImpl implements INlogSwitchService {
    @Override
    public boolean enablePerformanceLog() {
        return StatisticsUtils.enablePerformanceLog(1);
    }

    @Override
    public boolean enableInterceptLog() {
        return StatisticsUtils.enablePerformanceLog(5);
    }

    @Override
    public void init(Context context) {

    }
}
