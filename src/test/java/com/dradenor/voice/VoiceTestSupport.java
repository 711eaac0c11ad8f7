package com.dradenor.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;

import com.baidu.homework.base.InitApplication;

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
 * What the app's start sets up for the voice jobs (the application handed to InitApplication), a
 * fed microphone, and waiting on the main looper.
 */
public final class VoiceTestSupport {

    private VoiceTestSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        new InitApplication(app, new InitApplication.AbsAppCallback() {
            public String getVersionName() { return "3.24.0"; }
            public int getVersionCode() { return 530; }
            public boolean isReleased() { return false; }
            public boolean isQaOrDebug() { return false; }
            public String getCuid() { return "test-cuid"; }
            public String getChannel() { return "nochannel"; }
            public Activity getTopActivity() { return null; }
            public String getAppId() { return "test"; }
            public String getDid() { return ""; }
            public String getAdid() { return ""; }
        });
        return app;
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
