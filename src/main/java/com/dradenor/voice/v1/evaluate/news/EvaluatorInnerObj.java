package com.dradenor.voice.v1.evaluate.news;

/**
 * Receives an evaluator's last error through Evaluator.getValue.
 */
public class EvaluatorInnerObj {
    public int errorCode;
    public String errorMsg;
}
