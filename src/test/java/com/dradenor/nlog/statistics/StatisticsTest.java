/*
 * Robolectric tests send nlog events through StatisticsBase, the services resolved by
 * ServiceFactory, SimpleStat, the lifecycle service and the app's launch hooks, then read what the
 * sink logged through NlogLines. Most tests first call init(), which installs TestStatistics with
 * cuid "cuid-1". The sink writes on a background thread, so each test awaits the line it needs
 * before checking fields, and it awaits a later event before asserting that some line is absent.
 */
package com.dradenor.nlog.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.dradenor.nlog.core.Constants;
import com.dradenor.nlog.utils.StatisticsUtils;
import com.dradenor.router.ServiceFactory;
import com.syronix.impl.DeprecatedNlogServiceImpl;
import com.syronix.impl.NlogLifecycleServiceImpl;
import com.syronix.impl.NlogServiceImpl;
import com.syronix.impl.NlogSwitchServiceImpl;
import com.syronix.impl.ZybTrackerServiceImpl;
import com.syronix.nlog.api.IDeprecatedNlogService;
import com.syronix.nlog.api.INlogLifecycleService;
import com.syronix.nlog.api.INlogService;
import com.syronix.nlog.api.INlogSwitchService;
import com.syronix.nlog.api.IZybTrackerService;
import com.syronix.nlog.api.SimpleStat;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.base.BaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs: nlog events through the services, StatisticsBase and SimpleStat reach the sink. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void init() {
        // The lines written carry this cuid "cuid-1" rather than the strategy's own "cuid-s", as
        // the first test asserts.
        StatisticsBase.init(app, new TestStatistics(), "cuid-1");
    }

    @Test
    public void eventsBeforeInitAreWrittenAfterItWithTheStrategyFields() throws Exception {
        // Clears the static strategy field by reflection, so the next two calls run with no
        // strategy installed.
        Field strategy = Statistics.class.getDeclaredField("strategy");
        strategy.setAccessible(true);
        strategy.set(null, null); // as at process start: no StatisticsBase.init yet
        Statistics.INSTANCE.setTFKv("EKUA", "ua");
        StatisticsBase.onNlogEvent("LAUNCH_FIRST", Constants.ActionType.getType("view"), "k", "v");
        // The 200 ms give the sink thread time to write if it were going to, so the has() check
        // below shows the early event was held back.
        Thread.sleep(200);
        assertFalse(NlogLines.has("LAUNCH_FIRST"));

        init();
        // Sent after init so the file-order check further down can show that the held event is
        // written before newer ones.
        StatisticsBase.onNlogStatEvent("GO_TOP");
        JSONObject early = NlogLines.await("LAUNCH_FIRST");
        assertEquals("VIEW", early.getString("action"));
        assertEquals("cuid-1", early.getString("cuid"));
        // "ch1" and "Phone" come from TestStatistics (getChannel and processSendData), so the held
        // event got the strategy fields only once init ran.
        assertEquals("ch1", early.getString("channel"));
        assertEquals("Phone", early.getString("deviceType"));
        // The tf value set before init is still on the held event.
        assertEquals("ua", early.getJSONObject("tf").getString("EKUA"));
        assertEquals("[\"k\",\"v\"]", early.getJSONArray("kv").toString());
        NlogLines.await("GO_TOP");
        // The sink also appends to nlog/events.log under the app's files directory; LAUNCH_FIRST
        // must appear in it before GO_TOP.
        String file = new String(Files.readAllBytes(new File(app.getFilesDir(), "nlog/events.log").toPath()));
        assertTrue(file.indexOf("LAUNCH_FIRST") < file.indexOf("GO_TOP"));
        // "load" is not an action name getType recognises, so it maps to UNKNOWN, while "view"
        // mapped to VIEW above.
        assertEquals(Constants.ActionType.UNKNOWN, Constants.ActionType.getType("load"));
    }

    @Test
    public void everyNlogServiceResolvesAndItsEventsKeepTheirKv() throws Exception {
        init();
        assertTrue(ServiceFactory.getService(INlogService.class) instanceof NlogServiceImpl);
        assertTrue(ServiceFactory.getService(IDeprecatedNlogService.class) instanceof DeprecatedNlogServiceImpl);
        assertTrue(ServiceFactory.getService(INlogLifecycleService.class) instanceof NlogLifecycleServiceImpl);
        assertTrue(ServiceFactory.getService(INlogSwitchService.class) instanceof NlogSwitchServiceImpl);
        assertTrue(ServiceFactory.getService(IZybTrackerService.class) instanceof ZybTrackerServiceImpl);

        INlogService nlog = ServiceFactory.getService(INlogService.class);
        // The arguments after the event name are the pri value 100 and then key/value strings,
        // which reach kv in the same order.
        nlog.onNlogStatEvent("fileDownloadError", 100, "eurl", "http://x", "emsg", "boom");
        IDeprecatedNlogService deprecated = ServiceFactory.getService(IDeprecatedNlogService.class);
        deprecated.onNlogStatEvent("ER3_009", 100, "asr_gop_mod_download_result", "1");
        // a lone value and a null element, as ShareActionNlog and StatistUtils pass them
        StatisticsBase.onNlogStatEvent("SHARE_ERROR", "WEIBO");
        StatisticsBase.onNlogStatEvent("ODD", "a", null, "c");

        assertEquals("[\"eurl\",\"http:\\/\\/x\",\"emsg\",\"boom\"]",
                NlogLines.await("fileDownloadError").getJSONArray("kv").toString());
        assertEquals("1", NlogLines.await("ER3_009").getJSONArray("kv").getString(1));
        assertEquals("[\"WEIBO\"]", NlogLines.await("SHARE_ERROR").getJSONArray("kv").toString());
        // A null element is kept in place as a JSON null, not dropped.
        assertEquals("[\"a\",null,\"c\"]", NlogLines.await("ODD").getJSONArray("kv").toString());
    }

    @Test
    public void priIsASamplingPercent() throws Exception {
        init();
        // pri 0 must never be written and pri 100 always.
        StatisticsBase.onNlogStatEvent("NEVER", 0);
        StatisticsBase.onNlogStatEvent("ALWAYS", 100);
        NlogLines.await("ALWAYS"); // one sink thread: NEVER, sent first, would be written first
        assertFalse(NlogLines.has("NEVER"));
    }

    @Test
    public void simpleStatSendsItsPairsThroughTheNlogService() throws Exception {
        init();
        // The second put of "a" replaces the value in the first slot, giving [a,3,b,2] rather than
        // a third pair, and the null key is dropped; hundredPercentStat sets pri 100.
        SimpleStat.hundredPercentStat("s1").put("a", "1").put("b", "2").put("a", "3").put(null, "x").send();
        JSONObject line = NlogLines.await("s1");
        assertEquals(100, line.getInt("pri"));
        assertEquals("[\"a\",\"3\",\"b\",\"2\"]", line.getJSONArray("kv").toString());
    }

    @Test
    public void lifecycleServiceRecordsThePageDuration() throws Exception {
        init();
        // setup() takes the activity through create, start and resume before the service sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        INlogLifecycleService lifecycle = ServiceFactory.getService(INlogLifecycleService.class);
        lifecycle.onResume(activity);
        // Robolectric's clock moves exactly 1500 ms between onResume and onPause, so the duration
        // is the string "1500"; the page line is found by the activity's class name as dp[0].pid.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        lifecycle.onPause(activity);
        JSONObject line = NlogLines.await("android.app.Activity");
        assertEquals("page", line.getString("kind"));
        assertEquals("[\"duration\",\"1500\"]", line.getJSONArray("kv").toString());
    }

    @Test
    public void switchesAreStablePerCuid() {
        // Only InitApplication with TestAppCallback runs here, with no StatisticsBase.init.
        new InitApplication(app, new TestAppCallback());
        // The argument works as a percent: 100 enables the log and 0 disables it.
        assertTrue(StatisticsUtils.enablePerformanceLog(100));
        assertFalse(StatisticsUtils.enablePerformanceLog(0));
        INlogSwitchService switches = ServiceFactory.getService(INlogSwitchService.class);
        // Two calls for the same cuid must give the same answer.
        assertEquals(switches.enableInterceptLog(), switches.enableInterceptLog());
    }

    @Test
    public void appLaunchIsDottedOncePerProcess() throws Exception {
        UnityStart.start(); // Unity's scene loaded: invokeFromUnit dots the launch
        BaseApplication.invokeFromUnit(); // and once more: no second launch
        // AFTER is a marker: once it is written, any launch line sent before it has been written
        // too, so the count below is complete.
        StatisticsBase.onNlogStatEvent("AFTER");
        NlogLines.await("AFTER");
        List<JSONObject> launches = NlogLines.all().stream()
                .filter(l -> "$AppLaunch".equals(l.optString("bId"))).collect(Collectors.toList());
        assertEquals(1, launches.size());
        // The first argument prints the launch line if the check fails; the line must name
        // PinyinUnityActivity.
        assertTrue(launches.get(0).toString(), launches.get(0).toString().contains(PinyinUnityActivity.class.getName()));
    }
}
