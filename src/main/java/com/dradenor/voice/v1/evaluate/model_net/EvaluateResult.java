/*
 * Gson target for one V1 message; Gson fills the private fields by reflection, so there are no
 * setters.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A websocket message of the V1 evaluation: {"status":N,"result":{"final":b,"hypotheses":[...]}}.
 */
public class EvaluateResult {

    private int status;
    /**
     * Starts as an empty bean, so a message without a "result" key still gives a non-null
     * getResult.
     */
    private ResultBean result = new ResultBean();

    public EvaluateResult() {
    }

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Maps the JSON key "final", a Java reserved word, to finalX.
         */
        @SerializedName("final")
        private boolean finalX;
        private List<Hypotheses> hypotheses;

        public boolean isFinalX() {
            return finalX;
        }

        public List<Hypotheses> getHypotheses() {
            return hypotheses;
        }
    }
}
