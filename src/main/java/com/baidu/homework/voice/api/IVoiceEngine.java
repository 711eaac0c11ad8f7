package com.baidu.homework.voice.api;

import java.io.IOException;

/**
 * An evaluation engine: records, feeds its evaluators and reports through its callbacks.
 */
public interface IVoiceEngine {

    void start() throws IOException;

    boolean isStarted();

    void stop();

    void cancel();

    void destroy();

    void feed(int dataType, byte[] data, int size);

    void pause();

    void resume();
}
