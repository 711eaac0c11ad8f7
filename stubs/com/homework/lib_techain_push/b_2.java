/*
 * Stand-in for the push SDK (the maker's wrapper over techain push): its configuration.
 */
package com.homework.lib_techain_push;

import android.app.Application;

public class b_2 {
    public final Application application;
    public final String appId;
    public final String appKey;
    public final int notifyId;
    public final a_2 handler;
    public final c_2 info;

    public b_2(Application application, String appId, String appKey, int notifyId, a_2 handler, c_2 info) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
        this.notifyId = notifyId;
        this.handler = handler;
        this.info = info;
    }
}
