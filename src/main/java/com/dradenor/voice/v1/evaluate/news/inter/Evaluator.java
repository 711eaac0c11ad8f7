/*
 * Interface through which the engine configures one backend, feeds it audio, stops, cancels or
 * destroys it, and reads or sets integer values chosen by a Type key. Events come back through the
 * EvaluatorCallback passed to setCallback.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

/**
 * One evaluation backend (cloud or native) driven by the engine.
 */
public interface Evaluator {

    enum Type {
        EVALUATOR_TYPE, EVALUATOR_STATUS
    }

    void applyConfig(GlobalConfig global, RequestConfig request);

    void setCallback(EvaluatorCallback callback);

    void start();

    void feed(int type, byte[] data, int size);

    void stop();

    void cancel();

    void destroy();

    int getValue(Type type, Object... objs);

    int setValue(Type type, Object obj);
}
