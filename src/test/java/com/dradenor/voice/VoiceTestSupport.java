package com.dradenor.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The application that the app's start set up for the voice jobs, a fed microphone, and waiting
 * on the main looper.
 */
public final class VoiceTestSupport {

    private VoiceTestSupport() {
    }

    /** The application as the app's start made it (ZybApplication set up InitApplication). */
    public static Application startApp() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The microphone: a 440 Hz sine at 16 kHz, taking as long as real audio. With {@link #gate}
     * set, each read waits for a permit; with {@link #notify} set, each read is followed by the
     * position notification that makes the recorder encode what it read.
     */
    public static class Mic implements ShadowAudioRecord.AudioRecordSourceProvider {
        public final AtomicInteger reads = new AtomicInteger();
        public volatile boolean notify;
        public volatile Semaphore gate;
        private long phase;

        public Mic install() {
            ShadowAudioRecord.setSourceProvider(this);
            return this;
        }

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
                    try {
                        Semaphore g = gate;
                        while (g != null && !g.tryAcquire(50, TimeUnit.MILLISECONDS)) {
                            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                return 0;
                            }
                        }
                        for (int i = 0; i < n; i++, phase++) {
                            buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * phase / 16000.0));
                        }
                        Thread.sleep(n / 16);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return 0;
                    }
                    reads.incrementAndGet();
                    if (notify) {
                        ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                                ClassParameter.from(Object.class, new WeakReference<>(record)),
                                ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 0),
                                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
                    }
                    return n;
                }
            };
        }
    }
}
