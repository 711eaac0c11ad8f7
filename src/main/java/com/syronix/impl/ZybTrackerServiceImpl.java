/*
 * Delegates each tracker call, with its arguments unchanged, to the ZybTracker.INSTANCE singleton,
 * so all tracker data and configuration are held there rather than in this class. getTestState
 * returns ZybTracker's String as it is. Nothing is stored here, and init ignores its context.
 */
package com.syronix.impl;

import android.app.Activity;
import android.content.Context;

import com.syronix.nlog.api.IZybTrackerService;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;

public class ZybTrackerServiceImpl implements IZybTrackerService {
    @Override
    public void putGlobalDataMap(String key, String data) {
        ZybTracker.INSTANCE.putGlobalDataMap(key,data);
    }

    @Override
    public void setContextsDataPool(Activity activity, String data) {
        ZybTracker.INSTANCE.setContextsDataPool(activity,data);
    }

    /**
     * isVisibleHidden is passed on untouched; its effect on tracking is decided inside ZybTracker.
     */
    @Override
    public void addTrackerOnFragmentVisible(EventConfiguration eventConfiguration, boolean isVisibleHidden) {
        ZybTracker.INSTANCE.addTrackerOnFragmentVisible(eventConfiguration,isVisibleHidden);
    }

    @Override
    public void addTrackerEvent(EventConfiguration eventConfiguration) {
        ZybTracker.INSTANCE.addTrackerEvent(eventConfiguration);
    }

    @Override
    public String getTestState() {
        return ZybTracker.INSTANCE.getTestState();
    }

    @Override
    public void init(Context context) {

    }
}
