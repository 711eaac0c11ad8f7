package com.baidu.homework.base;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Told of each API request's start, success and failure.
 */
public interface ITrackerCallback {
    void reqStart(Activity activity, InputBase inputBase);

    void reqSucc(Activity activity, InputBase inputBase, String response);

    void reqFail(Activity activity, InputBase inputBase);
}
