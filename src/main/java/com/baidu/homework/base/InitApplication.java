/*
 * Keeps the application and its AbsAppCallback in static fields for library code. The constructor
 * must run before onCreate() and before the getters that read the callback, such as getCuid() or
 * getTopActivity(); onCreate() then hands the callback's net config to NetConfig and registers
 * with CommonCoreConfig an adapter whose getters forward to the callback. The tracker callback is
 * set on its own and stays null until initZybTrackerCallback() runs.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;

import com.dradenor.infra.commoncore.CommonCoreConfig;
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo;

/**
 * The app's base facts for the libraries. The constructor only keeps the application and the
 * callback (it runs inside attachBaseContext); onCreate() fills the common core. Every static
 * asks the callback again, nothing is cached.
 */
public class InitApplication {
    private static Application sApplication;
    private static AbsAppCallback sCallback;
    private static ITrackerCallback sTrackerCallback;

    /**
     * The fields are static, so a second instance replaces the application and callback for every
     * caller.
     */
    public InitApplication(Application application, AbsAppCallback callback) {
        sApplication = application;
        sCallback = callback;
    }

    public void onCreate() {
        // With the default getNetConfig() this stores null, and NetConfig's helpers then return
        // null.
        NetConfig.init(sCallback.getNetConfig());
        // Each getter asks sCallback at call time, so values that the callback changes later are
        // seen too.
        CommonCoreConfig.init(sApplication, new IBaseAppInfo() {
            @Override
            public String getVersionName() {
                return sCallback.getVersionName();
            }

            @Override
            public int getVersionCode() {
                return sCallback.getVersionCode();
            }

            @Override
            public boolean isReleased() {
                return sCallback.isReleased();
            }

            @Override
            public boolean isQaOrDebug() {
                return sCallback.isQaOrDebug();
            }

            @Override
            public String getCuid() {
                return sCallback.getCuid();
            }

            @Override
            public String getChannel() {
                return sCallback.getChannel();
            }

            @Override
            public String getAppId() {
                return sCallback.getAppId();
            }

            @Override
            public String getDid() {
                return sCallback.getDid();
            }

            @Override
            public String getAdid() {
                return sCallback.getAdid();
            }
        });
    }

    /**
     * Null before the constructor has run; DatabaseManager then gives no database.
     */
    public static Application getApplication() {
        return sApplication;
    }

    public static Activity getTopActivity() {
        return sCallback.getTopActivity();
    }

    public static String getCuid() {
        return sCallback.getCuid();
    }

    public static String getChannel() {
        return sCallback.getChannel();
    }

    public static int getVersionCode() {
        return sCallback.getVersionCode();
    }

    public static String getVersionName() {
        return sCallback.getVersionName();
    }

    public static boolean isQaOrDebug() {
        return sCallback.isQaOrDebug();
    }

    public static boolean isReleased() {
        return sCallback.isReleased();
    }

    /**
     * Replaces any earlier tracker; passing null stops the reports that Net sends.
     */
    public static void initZybTrackerCallback(ITrackerCallback callback) {
        sTrackerCallback = callback;
    }

    /**
     * May be null; Net checks before each report.
     */
    public static ITrackerCallback getZybTrackerCallback() {
        return sTrackerCallback;
    }

    /**
     * What the app tells the libraries about itself.
     */
    public static abstract class AbsAppCallback {
        public abstract String getVersionName();

        public abstract int getVersionCode();

        public abstract boolean isReleased();

        public abstract boolean isQaOrDebug();

        public abstract String getCuid();

        public abstract String getChannel();

        public abstract Activity getTopActivity();

        public abstract String getAppId();

        public abstract String getDid();

        public abstract String getAdid();

        /** The app's net config; none by default. */
        public INetConfig getNetConfig() {
            return null;
        }
    }
}
