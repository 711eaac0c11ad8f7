package com.baidu.homework.common.log;

import android.util.Log;

import com.baidu.homework.base.InitApplication;

/**
 * A tagged logcat log. Debug lines are written only in QA or debug builds.
 */
public class CommonLog {
    private final String tag;

    private CommonLog(String tag) {
        this.tag = tag;
    }

    public static CommonLog getLog(String tag) {
        return new CommonLog(tag);
    }

    public void d(String msg) {
        if (InitApplication.isQaOrDebug()) {
            Log.d(tag, msg);
        }
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
