/*
 * Holds process-wide app state in static fields and runs start-up in two stages. The constructor
 * and onCreate set up the shared context, InitApplication, the router, notification channels and
 * activity tracking. invokeFromUnit later runs the one-time SDK initialisation and signals Unity.
 * CommonAppCallBack hands the static getters for version, channel, CUID and debug state back to
 * InitApplication, so the constructor must store the context and delegate before those callbacks
 * fire. The channel is read once from an asset and cached, and debug mode can be switched on for a
 * day through a stored timestamp.
 */
package com.syronix.xiaolushizi.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.baidu.techain.ac.TH;
import com.huawei.hms.utils.HMSPackageManager;
import com.quavibex.PaopaoPinyin.hybrid.HybridInitializer;
import com.quavibex.PaopaoPinyin.hybrid.download.DownloadHelper;
import com.quavibex.PaopaoPinyin.hybrid.pay.PayInitializer;
import com.quavibex.PaopaoPinyin.hybrid.ui.ActivityStackTracker;
import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.syronix.bridge.UnityBridge;
import com.syronix.debug.DebugSharePreference;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.DeviceSdk;
import com.syronix.xiaolushizi.PackageSdk;
import com.syronix.xiaolushizi.PermissionSdk;
import com.syronix.xiaolushizi.common.OaUtils;
import com.syronix.xiaolushizi.push.PushUtils;
import com.dradenor.doraemon.tracker.dot.AppCommonStat;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.ServiceFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class BaseApplication {
    /**
     * Guards the lazy load of channel; cuidLock plays the same role for cuid.
     */
    private static final Object channelLock = new Object();
    private static final Object cuidLock = new Object();
    /**
     * Set only after OnCreateInit finishes every step, so a throw part way leaves it false and a
     * later call runs the whole sequence again.
     */
    private static boolean mIsInit = false;

    private static Application CONTEXT;
    private static Delegate sDelegate;
    private final InitApplication mInitApplication;

    /**
     * Volatile so that the double-checked read in getChannel sees a value written by another
     * thread; the empty string means not loaded yet.
     */
    private static volatile String channel = "";
    private static volatile String cuid;

    public interface Delegate {
        boolean isDebug();

        int getVersionCode();

        String getVersionName();
    }

    /**
     * Assigns the statics before building InitApplication because CommonAppCallBack reads them
     * back through BaseApplication; each new instance overwrites them for the whole process.
     */
    public BaseApplication(Application context, BaseApplication.Delegate delegate) {
        CONTEXT = context;
        sDelegate = delegate;
        mInitApplication = new InitApplication(CONTEXT, new CommonAppCallBack());
    }

    public void onCreate() {
        mInitApplication.onCreate();
        initArouter();
        initPushChannel();
        ContextHolder.installAppContext(CONTEXT);

        CONTEXT.registerActivityLifecycleCallbacks(new ActivityStackTracker());
    }

    /**
     * 通过unity启动时所需的初始化
     */
    public static void invokeFromUnit() {
        // Does nothing after the first full run, but the steps after it run on every call and need
        // PinyinUnityActivity.activity to be set already.
        OnCreateInit();
        UnityBridge.callUnity("InitSuccessSdkAnd", "");
        new AppCommonStat(CONTEXT).onActivityCreate(PinyinUnityActivity.activity);
        PinyinUnityActivity.activity.externInit();
        DeviceSdk.mSelf.getDeviceInfo();
    }

    public static Application getApplication() {
        return CONTEXT;
    }

    public static boolean isReleased() {
        return !BuildInfo.DEBUG;
    }

    /**
     * Prefers the delegate; with no delegate it falls back to BuildInfo, where VERSION_CODE stays
     * 0 unless something assigns it.
     */
    public static int getVersionCode() {
        if (sDelegate != null) {
            return sDelegate.getVersionCode();
        } else {
            return BuildInfo.VERSION_CODE;
        }
    }

    public static String getVersionName() {
        if (sDelegate != null) {
            return sDelegate.getVersionName();
        } else {
            return BuildInfo.VERSION_NAME;
        }
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            synchronized (channelLock) {
                if (TextUtils.isEmpty(channel)) {
                    // getChannelActual never returns an empty string, so a failed or empty asset
                    // read is cached as "nochannel" and not retried.
                    channel = getChannelActual();
                }
            }
        }

        if (TextUtils.isEmpty(channel)) {
            return "nochannel";
        }
        return channel;
    }

    private static String getChannelActual() {
        String result = "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // Only the first line of the asset "channel" is used, decoded as UTF-8; any failure,
            // including a missing asset, is swallowed and ends in "nochannel".
            inputStream = CONTEXT.getAssets().open("channel", AssetManager.ACCESS_BUFFER);
            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String line = reader.readLine();
            if (line != null) {
                result = line;
            }
        } catch (Throwable ignored) {
        } finally {
            // The stream and the reader are closed separately; an IOException on close is printed,
            // not thrown.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(result)) {
            return "nochannel";
        }
        return result;
    }

    public static boolean channelEquals(String target) {
        return ObjectsCompat.equals(getChannel(), target);
    }

    /**
     * 获取CUID
     */
    public static String getCuid() {
        cuid = "";

        if (cuid == null || TextUtils.isEmpty(cuid)) {
            synchronized (cuidLock) {
                if (cuid == null || TextUtils.isEmpty(cuid)) {
                    cuid = CommonData.getCUID();
                }
            }
        }
        return cuid;
    }

    //是否时qa/debug版本
    public static boolean isQaOrDebug() {
        // The version check ignores case: "2.1.0_qa" upper-cases to "2.1.0_QA" and matches.
        return BuildInfo.DEBUG || getVersionName().toUpperCase().endsWith("_QA") || isDebug();
    }

    public static boolean isDebug() {
        // 0是关闭，大于0是开个
        long isDebug = PreferenceUtils.getLong(DebugSharePreference.KEY_IS_DEBUG);
        // The stored value is the millisecond time when debug was switched on; 0 means off.
        if (0 == isDebug) {
            return false;
        }
        // Whole days since then, by integer division by 86,400,000 ms: switched on 5 hours ago
        // gives 0 and counts as debug, 30 hours ago gives 1 and does not.
        long diffDay = (System.currentTimeMillis() - isDebug) / (1000 * 60 * 60 * 24);
        //打开days天内视为debug
        int days = 1;
        return diffDay < days;
    }

    private void initArouter() {
        ServiceFactory.initialize(new com.dradenor.router.Config.Builder(CONTEXT).build());
    }

    private static void OnCreateInit() {
        if (mIsInit) {
            return;
        }
        // HMSPackageManager.getInstance runs on its own thread so it does not hold up the steps
        // below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HMSPackageManager.getInstance(BaseApplication.getApplication());
            }
        }).start();
        OaUtils.initMdid(CONTEXT);
        PinyinLoggerUtil.initLogger();
        // Registers NetConfigImpl with NetConfig before PinyinNet.init runs.
        Config.init();
        PinyinNet.init(CONTEXT);
        PinyinNLog.init(CONTEXT);
        HybridInitializer.initialize(CONTEXT);
        PayInitializer.initPay(CONTEXT);
        new DeviceSdk().pubInit(CONTEXT);
        new PackageSdk().pubInit(CONTEXT);
        new PermissionSdk().pubInit(CONTEXT);
        PushUtils.register(CONTEXT);
        mIsInit = true;
    }

    private void initPushChannel() {
        // Creates the notification channel with id "zyb_subscribe" and the escaped display name,
        // then the download channel.
        Target26AdaptatUtil.createNotificationChannel("zyb_subscribe", "\u6d88\u606f\u901a\u77e5");
        DownloadHelper.createNotificationChannel();
    }

    private static void initBaiduSdk() {
        TH.tinvoke(100019, "setDebug", new Class[]{Boolean.TYPE}, true);
    }

    public static Activity getTopActivity() {
        return AppContext.getCurrentActivity();
    }

    public static void getDeviceCuid() {
    }
}
