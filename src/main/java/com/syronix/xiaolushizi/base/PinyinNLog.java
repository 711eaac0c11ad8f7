/*
 * Sets up analytics at startup. It stores the WebView default user agent as the "EKUA" value,
 * initializes the statistics base with the shared strategy and the device cuid, and initializes
 * the tracker with a second strategy instance. It then registers a network callback that turns
 * each request start, success and failure into a tracker event. Each event copies the request URL
 * and parameters, and calls with a null input are ignored.
 */
package com.syronix.xiaolushizi.base;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebSettings;

import com.baidu.homework.base.ITrackerCallback;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;
import com.dradenor.nlog.statistics.Statistics;

public class PinyinNLog {

    public static final  String APP_ID = "PZ-PY-A";
    /**
     * Returned by StatisticsBaseStrategy.getPlatform as the platform tag.
     */
    public static final  String APP_PLAT = "pyAPP";

    private static final StatisticsBaseStrategy STATISTICS_BASE_STRATEGY =
            new StatisticsBaseStrategy();

    public static void init(Application application) {
        String userAgent = WebSettings.getDefaultUserAgent(application);
        Statistics.INSTANCE.setTFKv("EKUA", userAgent);

        StatisticsBase.init(application, STATISTICS_BASE_STRATEGY, InitApplication.getCuid());
        // The tracker gets its own new strategy instance; the strategy keeps no instance fields,
        // so it answers exactly as the shared constant does.
        ZybTracker.INSTANCE.init(application, new StatisticsBaseStrategy());

        InitApplication.initZybTrackerCallback(new ITrackerCallback() {
            @Override public void reqStart(Activity activity, InputBase inputBase) {
                if (null != inputBase) {
                    // The event type names the request phase, and the params map is turned into
                    // its string form.
                    ZybTracker.INSTANCE.addTrackerEvent(new EventConfiguration()
                            .setEventType("reqStart")
                            .setActivity(activity)
                            .setUrl(inputBase.__url)
                            .setParams(inputBase.getParams().toString()));
                }
            }
            // The response string s is not recorded; success events carry the same URL and params
            // as start events.
            @Override public void reqSucc(Activity activity, InputBase inputBase, String s) {
                if (null != inputBase) {
                    ZybTracker.INSTANCE.addTrackerEvent(new EventConfiguration()
                            .setEventType("reqSucc")
                            .setActivity(activity)
                            .setUrl(inputBase.__url)
                            .setParams(inputBase.getParams().toString()));
                }
            }
            @Override public void reqFail(Activity activity, InputBase inputBase) {
                if (null != inputBase) {
                    ZybTracker.INSTANCE.addTrackerEvent(new EventConfiguration()
                            .setEventType("reqFail")
                            .setActivity(activity)
                            .setUrl(inputBase.__url)
                            .setParams(inputBase.getParams().toString()));
                }
            }
        });
    }
}
