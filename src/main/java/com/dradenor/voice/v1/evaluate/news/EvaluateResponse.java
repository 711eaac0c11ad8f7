/*
 * Data holder that evaluators fill and pass on: the result's origin and source, the status, three
 * separate final flags, and the parsed hypotheses.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.util.ArrayList;
import java.util.List;

/**
 * One response of an evaluator, as the engine hands it on.
 */
public class EvaluateResponse {

    public String resultOrigin;
    /** "Zyb_Cloud" or "Zyb_Native" */
    public String resultSource;
    public int status;
    public int is_final;
    public boolean isFinalV2;
    /**
     * Final and never null, so ConverterUtils can add to its list without checks.
     */
    public final Result result = new Result();

    public static class Result {
        public boolean isFinal;
        public List<Item> hypotheses = new ArrayList<>();
    }

    public static class Item {
        public Hypotheses hypotheses;

        public Item(Hypotheses hypotheses) {
            this.hypotheses = hypotheses;
        }
    }

    @Override
    public String toString() {
        // The hypotheses are left out, so log lines stay short whatever their count.
        return "EvaluateResponse{resultSource=" + resultSource + ", status=" + status + ", is_final=" + is_final
                + ", isFinal=" + result.isFinal + ", isFinalV2=" + isFinalV2 + ", resultOrigin=" + resultOrigin + "}";
    }
}
