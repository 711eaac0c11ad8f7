/*
 * Supplies the device, app and user fields the logger needs. Subclasses must provide the batch and
 * single upload URLs. The other fields have overridable defaults taken from InitApplication, the
 * network library and ScreenUtil, or fixed placeholder values.
 */
package com.syronix.rlog.logger;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.dradenor.net.ZybNetwork;

/**
 * 需要外部工程配合提供协议中定义的参数
 *
 */
public abstract class RLogDelegate {
    /**
     * Used only by the screen width and height getters.
     */
    private final Context appContext;

    public RLogDelegate(Context appContext) {
        this.appContext = appContext;
    }

    public String getCuid() {
        return InitApplication.getCuid();
    }

    public String getAppVersionName() {
        return InitApplication.getVersionName();
    }

    public abstract String getBatchUploadUrl();

    public abstract String getSingleUploadUrl();

    /**
     * Returns "-1" unless a subclass overrides it.
     */
    public String getUserId() {
        return "-1";
    }

    public String getDid() {
        return "";
    }

    public String getAdid() {
        return "";
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public String getNetworkType() {
        return RLogAdapter.getNetworkType();
    }

    /**
     * 获取当前渠道
     *
     * @return 渠道
     */
    public String getChannel() {
        return InitApplication.getChannel();
    }

    /**
     * 获取屏宽（px）
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        return ScreenUtil.getScreenWidth(appContext);
    }

    /**
     * 获取屏高（px）
     *
     * @return 屏幕高度
     */
    public int getScreenHeight() {
        return ScreenUtil.getScreenHeight(appContext);
    }

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    @Deprecated
    public String getNetworkIp() {
        return "";
    }

    public String getOperatorId() {
        return ZybNetwork.getInstance().getOperatorId();
    }

    public String getRecallConfig() {
        return "";
    }
}
