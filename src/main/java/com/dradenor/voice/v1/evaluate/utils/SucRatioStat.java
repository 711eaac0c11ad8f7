/*
 * Tracks one session's status reports in a bit set so each event is sent at most once. Reports go
 * to StatistUtils.statRatio with the configured service type and evaluator count. Start, success
 * callback and destroy each fire once. Cancel, success and failure share one end slot, so only the
 * first of them is reported. After destroy, later end statuses gain an "Extra" suffix.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

/**
 * 成功率统计对象
 */
public class SucRatioStat {

    private RequestConfig mRequestConfig;

    /**
     * Bit set of the events already seen. Bits are never cleared, so one instance serves a single
     * session.
     */
    private int flag = 0;

    private int evaluatorNum = 1;

    private final int FLAG_START = 1; // 开始

    private final int FLAG_CANCEL = 2; // 取消

    private final int FLAG_SUCCESS = 4; // 成功

    private final int FLAG_FAILED = 8; // 失败

    private final int FLAG_DESTROY = 16; // 释放

    private final int FLAG_SUCCESS_CALLBACK = 32; // 返回最终结果

    /**
     * Any of these three bits marks the session as ended.
     */
    private final int FLAG_END = FLAG_SUCCESS | FLAG_FAILED | FLAG_CANCEL;

    private static final String DESTROY_EXTRA_POSTFIX = "Extra";

    private final String serviceType;

    public SucRatioStat(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setRequestConfig(RequestConfig config) {
        this.mRequestConfig = config;
    }

    public void setEvaluatorNum(int num) {
        this.evaluatorNum = num;
    }

    protected void doStat(String status) {
        doStatError(status, 0, "");
    }

    protected void doStatError(String status, int errCode, String errMsg) {
        // Without a config nothing is sent, but callers have already set their flag bit. An event
        // raised before setRequestConfig is therefore lost and not retried.
        if (mRequestConfig == null) {
            return;
        }
        StatistUtils.statRatio(mRequestConfig, status, errCode, errMsg, serviceType, evaluatorNum);
    }

    public void onStart() {
        if ((flag & FLAG_START) != 0) {
            return;
        }
        flag |= FLAG_START;
        doStat(Constant.STATUS_START);
    }

    public void onCancel() {
        // Blocked once any end bit is set, so a cancel after success or failure is ignored.
        if ((flag & FLAG_END) != 0) {
            return;
        }
        flag |= FLAG_CANCEL;
        doStat(getRealStatus(Constant.STATUS_CANCEL));
    }

    public void onSuccess() {
        if ((flag & FLAG_END) != 0) {
            return;
        }
        flag |= FLAG_SUCCESS;
        doStat(getRealStatus(Constant.STATUS_SUS));
    }

    public void onFailed(int errCode, String errMsg) {
        if ((flag & FLAG_END) != 0) {
            return;
        }
        flag |= FLAG_FAILED;
        doStatError(getRealStatus(Constant.STATUS_FAIL), errCode, errMsg);
    }

    public void onSuccessCallback(){
        if ((flag & FLAG_SUCCESS_CALLBACK) != 0) {
            return;
        }
        flag |= FLAG_SUCCESS_CALLBACK;
        doStat("sucCallback");
    }

    public void onDestroy() {
        if ((flag & FLAG_DESTROY) != 0) {
            return;
        }
        flag |= FLAG_DESTROY;
        doStat(Constant.STATUS_DESTROY);
    }

    private String getRealStatus(String status) {
        // For example, onDestroy followed by onCancel reports the cancel status with "Extra"
        // appended.
        return ((flag & FLAG_DESTROY) != 0) ? (status + DESTROY_EXTRA_POSTFIX) : status;
    }
}
