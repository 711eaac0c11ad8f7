/*
 * Gives InitApplication fixed app values: version 3.24.0 (530), a build that is neither released
 * nor QA/debug, cuid "cuid-1" and channel "ch1" as StatisticsTest expects, no top activity, and
 * empty did and adid.
 */
package com.dradenor.nlog.statistics;

import android.app.Activity;

import com.baidu.homework.base.InitApplication;

/** What the app's start tells the libraries: a fixed cuid and channel. */
public class TestAppCallback extends InitApplication.AbsAppCallback {
    @Override public String getVersionName() { return "3.24.0"; }
    @Override public int getVersionCode() { return 530; }
    @Override public boolean isReleased() { return false; }
    @Override public boolean isQaOrDebug() { return false; }
    @Override public String getCuid() { return "cuid-1"; }
    @Override public String getChannel() { return "ch1"; }
    @Override public Activity getTopActivity() { return null; }
    @Override public String getAppId() { return "PZ-PY-A"; }
    @Override public String getDid() { return ""; }
    @Override public String getAdid() { return ""; }
}
