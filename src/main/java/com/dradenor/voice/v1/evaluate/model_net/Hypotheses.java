/*
 * One scored hypothesis as Gson reads it: a status and an overall score, online_audio_url, bos_id
 * and a list of per-word scores.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import java.util.List;

/**
 * One scored reading as the evaluation server sends it (field names are the JSON keys).
 */
public class Hypotheses {

    private int status;
    private double score;
    private String online_audio_url;
    private String bos_id;
    /**
     * Null when the JSON has no wordList.
     */
    private List<WordListEntity> wordList;

    public int getStatus() {
        return status;
    }

    public double getScore() {
        return score;
    }

    public String getOnline_audio_url() {
        return online_audio_url;
    }

    public String getBos_id() {
        return bos_id;
    }

    public List<WordListEntity> getWordList() {
        return wordList;
    }

    public static class WordListEntity {
        public String word;
        private double score;

        public double getScore() {
            return score;
        }
    }
}
