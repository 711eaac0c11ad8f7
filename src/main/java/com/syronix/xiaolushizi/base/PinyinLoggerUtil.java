/*
 * Turns on the logging framework with debug logs at verbose level. QA and debug builds enable it
 * straight away; other builds first check, inside a Worker handed to doRapidWork, whether logging
 * is enabled for the key in LOGGER_PUBLIC_KEY, and skip setup if it is not.
 */
package com.syronix.xiaolushizi.base;

import android.util.Log;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.dradenor.log.LogConfig;
import com.dradenor.log.LoggerFactory;

public class PinyinLoggerUtil {

    public static void initLogger() {
        if (InitApplication.isQaOrDebug()) {
            initLoggerImpl();
        } else {
            // In other builds both the enable check and the setup run inside this Worker rather
            // than inline.
            TaskUtils.doRapidWork(new Worker() {
                @Override
                public void work() {
                    if (!CommonLog.isLogEnable(LOGGER_PUBLIC_KEY)) {
                        return;
                    }
                    initLoggerImpl();
                }
            });
        }
    }

    /**
     * Shared setup used by both branches; it logs "enabled" once the factory is initialized.
     */
    static void initLoggerImpl() {
        LogConfig logConfig = new LogConfig.Builder()
                .enableDbgLog(true)
                .minLogLevel(Log.VERBOSE)
                .build();
        LoggerFactory.init(logConfig);
        Log.i("LoggerFactory", "enabled");
    }

    /**
     * Key string passed to CommonLog.isLogEnable; nothing here parses it.
     */
    private static final String LOGGER_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQg4ScDPzIJpl/BdIGY4oSv9ZWhuU9qS4q6DWF\n" +
            "ZLFZ0yUG4ZnnEBF/yHAviYQrTbPnGGXmfGSXc8x1Q7cPpmT6FoBYi8NXQYxSrGf90dDNoFxMiwop\n" +
            "hPgaA3Hc2qJpNZ7bEuyn585LEzcOHMSOy/NL2hdDJA4C2oHe3ssoqqBMWQIDAQAB";
}
