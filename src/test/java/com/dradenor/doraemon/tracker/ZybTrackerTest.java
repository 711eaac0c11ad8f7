/*
 * Follows one activity's page record through ZybTracker: init with a TestStatistics sink, the
 * record DataPoolTracker holds for the activity with its pageIn event, request events added to it,
 * and the line written when the activity is destroyed. NlogLines.await fetches the written line by
 * the activity's class name, and the record must be gone from the pool afterwards.
 */
package com.dradenor.doraemon.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.doraemon.common.data.DataPage;
import com.dradenor.doraemon.tracker.config.EventConfiguration;
import com.dradenor.doraemon.tracker.pool.DataPoolTracker;
import com.dradenor.nlog.statistics.NlogLines;
import com.dradenor.nlog.statistics.TestStatistics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job: the tracker keeps a page record per activity and writes it when the activity is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class ZybTrackerTest {
    @Test
    public void pageRecordCollectsRequestsAndIsWrittenOnDestroy() throws Exception {
        ZybTracker.INSTANCE.init(RuntimeEnvironment.getApplication(), new TestStatistics());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        DataPage page = DataPoolTracker.INSTANCE.getDataPage(activity);
        // The page id is the activity's class name.
        assertEquals("android.app.Activity", page.getPid());
        assertTrue(page.getEvents().containsKey("pageIn"));

        // as PinyinNLog's request callback sends it: no eid, no pid
        long pageIn = page.getSt();
        // The 5 ms pause means a request that reset the page start would change st, so the
        // equality below would catch it.
        Thread.sleep(5);
        ZybTracker.INSTANCE.addTrackerEvent(new EventConfiguration().setEventType("reqStart")
                .setActivity(activity).setUrl("/api/x").setParams("{}"));
        assertEquals("a request keeps the page's start", pageIn, page.getSt());
        // This event names no activity, so it must attach to no page: the networks map stays at
        // one url.
        ZybTracker.INSTANCE.addTrackerEvent(new EventConfiguration().setEventType("reqStart").setUrl("/api/y"));
        assertEquals(1, page.getNetworks().get("/api/x").size());
        assertEquals(1, page.getNetworks().size());

        ZybTracker.INSTANCE.putGlobalDataMap("k", "v");
        // Walking through pause and stop before destroy runs the lifecycle as on a device; the
        // line is read only after destroy.
        controller.pause().stop().destroy();
        JSONObject line = NlogLines.await("android.app.Activity");
        JSONObject dp = line.getJSONArray("dp").getJSONObject(0);
        // dp holds page records; the end time et must not come before the start st.
        assertTrue(dp.getLong("et") >= dp.getLong("st"));
        assertTrue(dp.getJSONObject("events").has("pageOut"));
        assertEquals("{}", dp.getJSONObject("networks").getJSONArray("/api/x").getJSONObject(0).getString("params"));
        assertEquals("v", line.getJSONObject("gl").getString("k"));
        // Besides k, the global map carries a channel entry with the value "ch1".
        assertEquals("ch1", line.getJSONObject("gl").getString("channel"));
        assertNull(DataPoolTracker.INSTANCE.getDataPage(activity));
    }
}
