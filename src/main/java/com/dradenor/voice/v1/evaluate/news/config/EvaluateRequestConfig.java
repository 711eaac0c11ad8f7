/*
 * An evaluation request: the shared request fields plus the callback that hears its events.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

public class EvaluateRequestConfig extends RequestConfig {

    public EvaluateCallback evaluateCallback;

    public EvaluateRequestConfig(Context context) {
        super(context);
    }
}
