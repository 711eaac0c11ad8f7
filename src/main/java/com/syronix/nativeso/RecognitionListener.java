package com.syronix.nativeso;

/**
 * SpeechService delivers every callback on the main looper thread, to all registered listeners in
 * no fixed order.
 */
public interface RecognitionListener {

    /**
     * Called when partial recognition result available.
     *
     * @param hypothesis partial hypothesis in json
     */

    void onPartialResult(String hypothesis);


    /**
     * Called with final result.
     *
     * @param hypothesis final hypothesis in json
     */

    void onResult(String hypothesis);

    /**
     * Called when timeout event is triggered.
     */

    void onTimeout();


    /**
     * Called when error is happened.
     * @param exception the error that occurred
     */
    void onError(Exception exception);
}
