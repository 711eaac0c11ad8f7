/*
 * Settings shared by every request, given once to EvaluateManager.init.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

public class GlobalConfig {

    public Context context;
    public String cuid;
    public String config_url;

    public GlobalConfig(Context context) {
        this.context = context;
    }
}
