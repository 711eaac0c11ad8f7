/*
 * Events a backend sends back to the engine. Each passes the Evaluator that raised it, so one
 * callback can serve several backends.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

public interface EvaluatorCallback {

    void onReady(Evaluator evaluator);

    void onError(Evaluator evaluator, int errCode, String errMsg);

    void onResult(Evaluator evaluator, EvaluateResponse response);

    void onResultV2(Evaluator evaluator, EvaluateResponse response, String result);

    void onEnd(Evaluator evaluator, int status);
}
