/*
 * Runs two tasks on the main executor and drains them by idling the main looper, then three tasks
 * on the serial executor over a four-thread pool, and waits on a latch before comparing the
 * recorded order.
 */
package com.syronix.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the shared executors run posted tasks, the serial one in submission order. */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorsTest {
    @Test
    public void mainAndSerialExecutorsRunTasksInOrder() throws Exception {
        // Copy-on-write, because the serial tasks add to it from pool threads while the test
        // thread reads it.
        List<String> ran = new CopyOnWriteArrayList<>();
        HandlerTaskExecutor main = new MainTaskExecutorImpl();
        main.execute(() -> ran.add("main1"));
        main.execute(() -> ran.add("main2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main1", "main2"), ran);

        ran.clear();
        // Four threads could run the tasks at once, so getting serial1, serial2, serial3 in that
        // order shows the serial executor's own ordering.
        SerialTaskExecutor serial = new SerialTaskExecutorImpl(Executors.newFixedThreadPool(4));
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            String name = "serial" + i;
            serial.execute(() -> {
                ran.add(name);
                done.countDown();
            });
        }
        // Waits at most five seconds for the three countdowns; on timeout await returns false and
        // the assertion fails instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("serial1", "serial2", "serial3"), ran);
    }
}
