/*
 * Checks RLog's two outputs. With the resolved flag reset and no IRLogInit registered, send writes
 * the event JSON to logcat under the RLog tag and creates no rlog directory. After HostRLogInit is
 * put into ServiceFactory's REGISTRY, events are written to files under rlog/<package> and flushed
 * when the app trims memory. The flag is cleared by reflection before each phase so that the next
 * send looks up its init again. The registry entry is removed in finally, so the change does not
 * outlive the test.
 */
package com.syronix.rlog.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.dradenor.nlog.statistics.TestAppCallback;
import com.dradenor.router.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/**
 * Job: RLog events go to logcat without an IRLogInit; with a host's one they are written as JSON
 * lines and flushed on trim memory.
 */
@RunWith(RobolectricTestRunner.class)
public class RLogTest {

    /** The host app's RLog setup, which the repo lacks: enabled, with the default configuration. */
    public static class HostRLogInit implements IRLogInit {
        /**
         * Set by init; getConfiguration and getDelegate build from it, so they must not be called
         * before init.
         */
        private Context context;

        @Override public void init(Context context) { this.context = context; }
        @Override public Configuration getConfiguration() { return Configuration.createDefault(context, "ak", "app"); }
        @Override public boolean enabled() { return true; }
        @Override public RLogDelegate getDelegate() {
            return new RLogDelegate(context) {
                @Override public String getBatchUploadUrl() { return ""; }
                @Override public String getSingleUploadUrl() { return ""; }
            };
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eventsGoToLogcatOrWithAHostInitToFilesFlushedOnTrimMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitApplication(app, new TestAppCallback()); // what the app's start sets up
        Field resolved = RLog.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        // RLog remembers that it has resolved its init, and clearing this flag makes the next send
        // look it up again.
        resolved.set(null, false);
        // the repo has no IRLogInit: the event only goes to logcat
        RLog.send(new AppDotEvent("d1"));
        assertTrue(ShadowLog.getLogsForTag("RLog").get(0).msg.contains("\"logType\":\"appDot\""));
        assertFalse(new File(app.getFilesDir(), "rlog").exists());

        resolved.set(null, false);
        Field registry = ServiceFactory.class.getDeclaredField("REGISTRY");
        registry.setAccessible(true);
        // The registry maps interface class names to implementation class names, so this entry
        // makes ServiceFactory return the host init.
        Map<String, String> table = (Map<String, String>) registry.get(null);
        table.put(IRLogInit.class.getName(), HostRLogInit.class.getName());
        try {
            sendAndFlush(app);
        } finally {
            table.remove(IRLogInit.class.getName());
        }
    }

    private void sendAndFlush(Application app) throws Exception {
        AppErrorEvent error = new AppErrorEvent("e1", 0);
        // The content is JSON, and the written line must carry its total_memory field.
        error.setContent("{\"total_memory\":1}");
        RLog.send(error);
        // as TrackerSdk.trackerRLogPerf sets its time points
        AppPerformanceEvent perf = new AppPerformanceEvent("p", 1L);
        for (int i = 2; i <= 3; i++) {
            // Calls setT2 and setT3 reflectively with boxed Long values 2 and 3; the flushed text
            // must contain "t3":3.
            AppPerformanceEvent.class.getMethod("setT" + i, Long.class).invoke(perf, (long) i);
        }
        RLog.send(perf);
        // Trimming memory at UI_HIDDEN triggers the flush, which happens off the test thread,
        // hence the polling below.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        File dir = new File(app.getFilesDir(), "rlog/" + app.getPackageName());
        String text = "";
        // Up to 100 polls at 50 ms (about five seconds) read the first file in the directory until
        // it holds the t3 field of the last event sent.
        for (int i = 0; i < 100 && !text.contains("\"t3\""); i++) {
            Thread.sleep(50);
            File[] files = dir.listFiles();
            text = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()));
        }
        assertTrue(text, text.contains("\"logType\":\"appError\"") && text.contains("total_memory")
                && text.contains("\"cuid\":\"cuid-1\""));
        assertTrue(text, text.contains("\"logType\":\"appPerformance\"") && text.contains("\"t3\":3"));
    }
}
