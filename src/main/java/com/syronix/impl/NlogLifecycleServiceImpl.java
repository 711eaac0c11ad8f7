/*
 * Routes lifecycle callbacks to the Statistics.INSTANCE singleton, and the declared type of the
 * argument, Fragment or Context, decides which of its overloads runs. Nothing is stored here and
 * init does nothing, so the calls need no setup first.
 */
package com.syronix.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.syronix.nlog.api.INlogLifecycleService;
import com.dradenor.nlog.statistics.Statistics;

public class NlogLifecycleServiceImpl implements INlogLifecycleService {
    @Override
    public void onResume(Fragment fragment) {
        Statistics.INSTANCE.onResume(fragment);
    }

    @Override
    public void onResume(Context context) {
        Statistics.INSTANCE.onResume(context);
    }

    @Override
    public void onPause(Fragment fragment) {
        Statistics.INSTANCE.onPause(fragment);
    }

    @Override
    public void onPause(Context fragment) {
        Statistics.INSTANCE.onPause(fragment);
    }

    @Override
    public void init(Context context) {

    }
}
