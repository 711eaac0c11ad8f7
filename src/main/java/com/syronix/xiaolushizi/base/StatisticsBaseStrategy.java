/*
 * Answers the statistics and tracker libraries' IStatistics queries. User id and name come from
 * UserManager, and channel, app id and cuid come from the common app data. Upload, rule and config
 * endpoints switch on whether Config reports the online environment. Lifecycle hooks do nothing,
 * and each outgoing payload is tagged with a Pad or Phone device type.
 */
package com.syronix.xiaolushizi.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.net.core.HWNetwork;
import com.syronix.nlog.api.IStatistics;
import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.user.UserManager;
import com.syronix.xiaolushizi.util.ScreenUtil;
import com.dradenor.nlog.config.TrackerConfiguration;

import java.util.HashMap;

public class StatisticsBaseStrategy implements IStatistics {

    private static volatile String OA_ID;

    @Override
    public String getUid() {
        return UserManager.getInstance().getUserID();
    }

    @Override
    public String getUName() {
        return UserManager.getInstance().getUserName();
    }

    @Override
    public String getChannel() {
        return InitApplication.getChannel();
    }

    @Override
    public String getAppId() {
        return CommonData.getAppID();
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onResume(Fragment fragment) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onPause(Fragment fragment) {
    }

    /**
     * Chooses by environment alone: the release URL when online, otherwise the debug URL; network
     * tips and build type play no part.
     */
    @Override
    public String getNewNlogUploadUrl() {
        if (isOnline()) {
            return CommonData.trackerUrlRelease;
        }
        return CommonData.trackerUrlDebug;
    }

    private boolean isDebugEnv() {
        return InitApplication.isQaOrDebug()
                || Config.getEnv() != Config.Env.ONLINE
                || HWNetwork.isEnableTips();
    }

    @Override
    public boolean isOnline() {
        return Config.getEnv() == Config.Env.ONLINE;
    }

    @Override
    public boolean isQaOrDebug() {
        return InitApplication.isQaOrDebug();
    }

    @Override
    public void processSendData(HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            // A null map is left untouched; otherwise deviceType is set from the tablet check on
            // the application context.
            hashMap.put("deviceType", ScreenUtil.isTabletDevice(BaseApplication.getApplication()) ? "Pad" : "Phone");
        }
    }

    /**
     * The release URL is used only when online, network tips are off and the build is released.
     * For example, online with tips on gives the debug URL, and any non-online environment gives
     * debug too.
     */
    @Override
    public String getUploadUrl() {
        if (isOnline()) {
            if (!HWNetwork.isEnableTips() && InitApplication.isReleased()) {
                return CommonData.trackerUrlRelease;
            } else {
                return CommonData.trackerUrlDebug;
            }
        } else {
            return CommonData.trackerUrlDebug;
        }
    }

    @Override
    public String getRuleUrl() {
        // Online reads a fixed remote rule file; other environments fetch nlogRule.php from the
        // configured host.
        if(isOnline()) return "https://rules.example/nlogtj/rule/app_android_1.0.0.rule";
        return Config.getHost() + "/nlogRule.php";
    }

    @Override
    public String getCuid() {
        return CommonData.getCUID();
    }

    private String getDebugUploadUrl() {
        if (isOnline()) {
            if (!HWNetwork.isEnableTips() && InitApplication.isReleased()) {
                return CommonData.trackerUrlRelease;
            } else {
                return CommonData.trackerUrlDebug;
            }
        } else {
            return CommonData.trackerUrlDebug;
        }
    }

    @Override
    public String getTestUploadUrl() {
        // Makes the same choice as getUploadUrl.
        return getDebugUploadUrl();
    }

    @Override
    public TrackerConfiguration getTrackerConfiguration() {
        // Tracker configuration for app key PZ-SZ-A with two %s URL templates; QA and debug builds
        // switch to the test template.
        return new TrackerConfiguration("PZ-SZ-A",
                "https://stats.example/stats/%s.json",
                "https://stats.example/stats/%s.test.json"
        ).useTestConfigUrl(isQaOrDebug());
    }

    @Override
    public boolean countOnTrackerRule() {
        return false;
    }

    @Override
    public String getInstantUploadUrl() {
        return "";
    }

    @Override
    public String getPlatform() {
        return PinyinNLog.APP_PLAT;
    }
}
