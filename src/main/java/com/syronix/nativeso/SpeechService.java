/*
 * Records mono 16-bit microphone audio on a background thread, feeds each read to a Recognizer,
 * and delivers results to registered listeners on the main thread. RecognizerThread reads audio,
 * calls AcceptWaveform and posts a final or partial ResultEvent through mainHandler, and each
 * event runs on the main looper and calls every listener. startListening starts the thread, stop
 * and cancel interrupt and join it, and shutdown releases the recorder, after which the service
 * cannot record.
 */
package com.syronix.nativeso;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

public class SpeechService {

    protected static final String TAG = "SpeechService";

    private static final float BUFFER_SIZE_SECONDS = 0.4f;
    private int bufferSize;
    private final AudioRecord recorder;

    private final Recognizer recognizer;
    private final int sampleRate;
    private Thread recognizerThread;
    /**
     * When true, listening ends after the first final result.
     */
    private boolean isGop = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A set, so adding the same listener twice registers it once; add and remove lock on it.
     */
    private final Collection<RecognitionListener> listeners = new HashSet<>();

    private final class RecognizerThread extends Thread {

        private int remainingSamples;
        private int timeoutSamples;
        private static final int NO_TIMEOUT = -1;

        public RecognizerThread(int timeout) {
            // The timeout is in milliseconds and becomes a sample count; e.g. 10000 ms at 16000 Hz
            // is 160000 samples. The product is computed as long before the division.
            if (timeout != NO_TIMEOUT)
                this.timeoutSamples = (int) ((long) timeout * sampleRate / 1000);
            else
                this.timeoutSamples = NO_TIMEOUT;
            this.remainingSamples = this.timeoutSamples;
        }

        public RecognizerThread() {
            this(NO_TIMEOUT);
        }

        @Override
        public void run() {
            // If the recorder stays stopped after startRecording, the microphone could not be
            // opened; the error goes to listeners and the thread ends.
            recorder.startRecording();
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                recorder.stop();
                final IOException ioe = new IOException(
                        "Failed to start recording. Microphone might be already in use.");
                mainHandler.post(new
                                                 OnErrorEvent(ioe));
                return;
            }

            short[] buffer = new short[bufferSize];
            boolean gopDone = false;

            // The loop stops on an interrupt from stop or cancel, or once the sample budget runs
            // out: a 160000-sample budget with 6400-sample reads lasts 25 reads.
            while (!interrupted()
                    && ((timeoutSamples == NO_TIMEOUT) || (remainingSamples > 0))) {
                int nread = recorder.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code and ends the thread with an
                // exception.
                if (nread < 0) {
                    throw new RuntimeException("error reading audio buffer");
                } else {
                    // Each result string is fetched on this thread; only its delivery to listeners
                    // happens on the main thread.
                    if (recognizer.AcceptWaveform(buffer, nread)) {
                        mainHandler.post(new ResultEvent(recognizer.Result(), true));

                        if (isGop) {
                            gopDone = true;
                            break;
                        }
                    } else {
                        mainHandler.post(new ResultEvent(recognizer.PartialResult(), false));
                    }
                }
                if (timeoutSamples != NO_TIMEOUT) {
                    remainingSamples = remainingSamples - nread;
                }
            }

            recorder.stop();
            // Unless a GOP final result ended the loop, discards result events still queued on
            // this handler, so only the timeout posted after this is sure to arrive.
            if (!gopDone) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            // A timeout is posted only when the loop ended because the sample budget ran out.
            if (timeoutSamples != NO_TIMEOUT && remainingSamples <= 0) {
                mainHandler.post(new TimeoutEvent());
            }
        }
    }

    public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
        this(recognizer, sampleRate, false);
    }

    public SpeechService(Recognizer recognizer, float sampleRate, boolean isGop) throws IOException {
        this.recognizer = recognizer;
        // The rate is truncated to an int for AudioRecord and the timeout arithmetic, so 16000.5
        // becomes 16000.
        this.sampleRate = (int) sampleRate;
        this.isGop = isGop;
        // Each read covers 0.4 s of audio: at 16000 Hz, bufferSize is 6400 samples, and the
        // recorder gets 12800 bytes because each sample takes two.
        this.bufferSize = Math.round(this.sampleRate * BUFFER_SIZE_SECONDS);
        this.recorder = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION, this.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                this.bufferSize * 2);

        // An uninitialized recorder is released before the throw, so a failed construction holds
        // no native recorder.
        if (this.recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            this.recorder.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }

    }

    public void addListener(RecognitionListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(RecognitionListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Returns false while a thread exists. Only stop or cancel clears the field, so after a
     * timeout one of them must run before listening again.
     */
    public boolean startListening() {
        if (null != this.recognizerThread) {
            return false;
        }

        this.recognizerThread = new RecognizerThread();
        this.recognizerThread.start();
        return true;
    }

    public boolean startListening(int timeout) {
        if (null != this.recognizerThread) {
            return false;
        }

        this.recognizerThread = new RecognizerThread(timeout);
        this.recognizerThread.start();
        return true;
    }

    private boolean stopRecognizerThread() {
        if (null == this.recognizerThread) {
            return false;
        }

        // Interrupting ends the loop at its next check, and join waits until the recorder has been
        // stopped. If this thread is itself interrupted while joining, its flag is restored and
        // the field is still cleared.
        try {
            this.recognizerThread.interrupt();
            this.recognizerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.recognizerThread = null;
        return true;
    }

    public boolean stop() {
        boolean res = this.stopRecognizerThread();
        if (res) {
            // The result is read after the thread has ended, so it covers all audio fed, and it is
            // delivered as final on the main thread.
            this.mainHandler.post(new ResultEvent(recognizer.Result(), true));
        }
        return res;
    }

    public boolean cancel() {
        boolean res = this.stopRecognizerThread();
        // Reads and drops the recognizer's current result, even when no thread was running.
        this.recognizer.Result();
        return res;
    }

    public void shutdown() {
        this.recorder.release();
    }

    private abstract class RecognitionEvent implements Runnable {
        @Override
        public void run() {
            // Iterates over a copy of the listeners, so a callback that adds or removes listeners
            // does not disturb the loop.
            RecognitionListener[] emptyArray = new RecognitionListener[0];
            for (RecognitionListener listener : listeners.toArray(emptyArray)) {
                execute(listener);
            }
        }

        protected abstract void execute(RecognitionListener listener);
    }

    private class ResultEvent extends RecognitionEvent {

        protected final String hypothesis;
        private final boolean finalResult;

        ResultEvent(String hypothesis, boolean finalResult) {
            this.hypothesis = hypothesis;
            this.finalResult = finalResult;
        }

        @Override
        protected void execute(RecognitionListener listener) {
            if (finalResult)
                listener.onResult(hypothesis);
            else
                listener.onPartialResult(hypothesis);
        }
    }

    private class TimeoutEvent extends RecognitionEvent {
        @Override
        protected void execute(RecognitionListener listener) {
            listener.onTimeout();
        }
    }

    private class OnErrorEvent extends RecognitionEvent {
        private final Exception exception;

        OnErrorEvent(Exception exception) {
            this.exception = exception;
        }

        @Override
        protected void execute(RecognitionListener listener) {
            listener.onError(exception);
        }
    }
}
