/*
 * Callbacks an engine reports to its caller: readiness, reconnects, errors, results in two forms,
 * and the end of a session.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

public interface EngineCallback {

    void onReady();

    void onReconnect();

    void onError(int errCode, String errMsg);

    void onResultV2(String result);

    void onResult(EvaluateResponse response);

    void onEnd();
}
