/*
 * Sends pay statistics through StatisticsBase as nlog events. The old events pass through as
 * given. The zybpay_* success, cancel and fail events send the channel as a string, the source and
 * the payInfo last set, and the fail event also sends the code and detail.
 */
package com.syronix.pay.util;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.pay.pay.PayStatEvent;

/**
 * Pay statistics: the old nlog events and the zybpay_* results, each carrying the pay info of the
 * payment that is running.
 */
public class PayDotLogUtils {
    /**
     * Shared by every result event until the next setPayInfo. It is never null, so the events
     * always carry the payInfo key.
     */
    private static String payInfo = "";

    public static void setPayInfo(String info) {
        payInfo = info == null ? "" : info;
    }

    public static void onOldNlogStatEvent(String event, String... params) {
        StatisticsBase.onNlogStatEvent(event, params);
    }

    public static void statPaySuccess(int payChannel, String source) {
        StatisticsBase.onNlogStatEvent(PayStatEvent.ZYBPAY_SUCCESS, PayStatEvent.TYPE, String.valueOf(payChannel),
                PayStatEvent.SOURCE, source, "payInfo", payInfo);
    }

    public static void statPayCancel(int payChannel, String source) {
        StatisticsBase.onNlogStatEvent(PayStatEvent.ZYBPAY_CANCEL, PayStatEvent.TYPE, String.valueOf(payChannel),
                PayStatEvent.SOURCE, source, "payInfo", payInfo);
    }

    public static void statPayFail(int payChannel, String source, int code, String detail) {
        StatisticsBase.onNlogStatEvent(PayStatEvent.ZYBPAY_FAIL, PayStatEvent.TYPE, String.valueOf(payChannel),
                PayStatEvent.SOURCE, source, "code", String.valueOf(code), PayStatEvent.DETAIL, detail,
                "payInfo", payInfo);
    }
}
