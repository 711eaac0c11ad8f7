package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

public class RecognitionRequestConfig extends RequestConfig {

    /** Receives both the engine's and the recorder's events. */
    public EvaluateCallback recognitionCallback;

    public RecognitionRequestConfig(Context context) {
        super(context);
    }
}
