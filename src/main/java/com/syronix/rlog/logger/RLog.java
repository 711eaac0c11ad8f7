/*
 * The first send looks up IRLogInit through ServiceFactory. Only if the service exists and is
 * enabled does it keep the configuration and delegate, build the writer and register a low memory
 * listener. Later sends reuse that outcome, so a missing service is never asked again.
 */
package com.syronix.rlog.logger;

import android.content.Context;
import android.util.Log;

import com.dradenor.router.ServiceFactory;
import com.syronix.rlog.storage.RLogWriter;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Writes RLog events as JSON lines under filesDir/rlog/&lt;process&gt;/, with the delegate's device and
 * app fields. Without an enabled {@link IRLogInit} service, each event only goes to logcat.
 */
public class RLog {
    private static final String TAG = "RLog";
    /**
     * Set on the first lookup whether or not a writer was built, so the service is asked at most
     * once per process.
     */
    private static boolean resolved;
    private static Configuration configuration;
    private static RLogDelegate delegate;
    private static RLogWriter writer;

    public static void send(RLogEvent event) {
        if (event == null) {
            return;
        }
        // Any failure, in the JSON or in the writer, is logged as a warning and the event is
        // dropped.
        try {
            JSONObject json = event.toJson();
            RLogWriter logWriter = writer();
            if (logWriter == null) {
                Log.i(TAG, json.toString());
                return;
            }
            // These fields are read only when a writer exists. configuration and delegate are set
            // in the same step that builds it.
            json.put("authKey", configuration.getAuthKey());
            json.put("appId", configuration.getAppId());
            json.put("cuid", get(delegate::getCuid));
            json.put("vcname", get(delegate::getAppVersionName));
            json.put("channel", get(delegate::getChannel));
            json.put("uid", get(delegate::getUserId));
            json.put("did", get(delegate::getDid));
            json.put("adid", get(delegate::getAdid));
            json.put("network", get(delegate::getNetworkType));
            json.put("operatorId", get(delegate::getOperatorId));
            json.put("winW", get(delegate::getScreenWidth));
            json.put("winH", get(delegate::getScreenHeight));
            logWriter.appendLog(json.toString());
        } catch (Throwable e) {
            Log.w(TAG, "send", e);
        }
    }

    public static void flushLog() {
        // Reads the field without the lock, so a flush before the first send finds no writer and
        // does nothing.
        RLogWriter logWriter = writer;
        if (logWriter != null) {
            logWriter.flushLog();
        }
    }

    private static synchronized RLogWriter writer() {
        if (!resolved) {
            resolved = true;
            IRLogInit init = ServiceFactory.getService(IRLogInit.class);
            if (init != null && init.enabled()) {
                configuration = init.getConfiguration();
                delegate = init.getDelegate();
                Context context = configuration.getContext();
                File dir = new File(context.getFilesDir(), "rlog/" + configuration.getProcessName());
                writer = new RLogWriter(dir, configuration.getLogFileMaxSize(),
                        configuration.getStorageDelayedBackupSecond(), configuration.getStorageExpireHour());
                context.registerComponentCallbacks(new AppLowMemoryListener());
            }
        }
        return writer;
    }

    /**
     * A delegate getter that throws gives "" for its field, so one failing field does not drop the
     * event.
     */
    private static Object get(Callable<?> field) {
        try {
            return field.call();
        } catch (Throwable e) {
            return "";
        }
    }
}
