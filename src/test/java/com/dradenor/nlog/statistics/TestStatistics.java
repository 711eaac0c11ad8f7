/*
 * An IStatistics strategy with fixed values and empty lifecycle hooks, installed by
 * StatisticsTest.init. Its upload and rule URLs are empty, tracker-rule counting is off and it has
 * no tracker configuration.
 */
package com.dradenor.nlog.statistics;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dradenor.nlog.config.TrackerConfiguration;
import com.syronix.nlog.api.IStatistics;

import java.util.HashMap;

/** A strategy like the app's: its own channel, appId and platform, and deviceType added on send. */
public class TestStatistics implements IStatistics {
    @Override public String getChannel() { return "ch1"; }
    /**
     * Differs from the "cuid-1" that init passes, and the tests expect "cuid-1" in the written
     * lines, so this value does not reach them.
     */
    @Override public String getCuid() { return "cuid-s"; }
    @Override public String getUName() { return ""; }
    @Override public String getPlatform() { return "pyAPP"; }
    @Override public String getUid() { return "0"; }
    @Override public String getAppId() { return "PZ-PY-A"; }
    @Override public void onPause(Context context) { }
    @Override public void onResume(Context context) { }
    @Override public void onResume(Fragment fragment) { }
    @Override public void onPause(Fragment fragment) { }
    @Override public String getUploadUrl() { return ""; }
    @Override public String getTestUploadUrl() { return ""; }
    @Override public String getRuleUrl() { return ""; }
    @Override public String getInstantUploadUrl() { return ""; }
    @Override public String getNewNlogUploadUrl() { return ""; }
    /**
     * Adds deviceType "Phone" to each map handed to it, which is where that field in the sink's
     * lines comes from.
     */
    @Override public void processSendData(HashMap<String, Object> map) { map.put("deviceType", "Phone"); }
    @Override public boolean isOnline() { return true; }
    @Override public boolean isQaOrDebug() { return false; }
    /**
     * Returning false keeps events from being counted against tracker rules.
     */
    @Override public boolean countOnTrackerRule() { return false; }
    @Override public TrackerConfiguration getTrackerConfiguration() { return null; }
}
