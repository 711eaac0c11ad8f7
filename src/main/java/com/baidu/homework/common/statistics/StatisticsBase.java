package com.baidu.homework.common.statistics;

import android.util.Log;

/**
 * The statistics facade: events go to the nlog log.
 */
public class StatisticsBase {

    public static void onNlogStatEvent(String event) {
        Log.i("NLog", event);
    }
}
