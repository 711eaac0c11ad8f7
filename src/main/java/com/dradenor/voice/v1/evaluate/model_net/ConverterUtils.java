/*
 * Fills an EvaluateResponse from a parsed V1 message, adding to the response's existing hypothesis
 * list instead of replacing it.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import com.google.gson.Gson;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

public class ConverterUtils {

    /**
     * Copies the status, the final flag and each hypothesis of a parsed message into the response.
     */
    public static void covert(Gson gson, EvaluateResult result, EvaluateResponse response) {
        if (result == null || response == null) {
            return;
        }
        response.status = result.getStatus();
        // A null result or response leaves the response untouched; with a null result bean, only
        // the status has been copied.
        if (result.getResult() == null) {
            return;
        }
        // The final flag lands in response.result.isFinal, not in is_final or isFinalV2.
        response.result.isFinal = result.getResult().isFinalX();
        if (result.getResult().getHypotheses() != null) {
            for (Hypotheses hypotheses : result.getResult().getHypotheses()) {
                addHypotheses(response, hypotheses);
            }
        }
    }

    public static void addHypotheses(EvaluateResponse response, Hypotheses hypotheses) {
        if (response == null || hypotheses == null) {
            return;
        }
        // The hypothesis is wrapped, not copied, so the Item shares the object; converting the
        // same message twice adds its hypotheses twice.
        response.result.hypotheses.add(new EvaluateResponse.Item(hypotheses));
    }
}
