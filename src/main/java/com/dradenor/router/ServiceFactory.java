package com.dradenor.router;

import com.alibaba.android.arouter.c.a_2;

/**
 * A factory that initializes the router and gets local service instances.
 */
public class ServiceFactory {

    static {
        // Runs once, at class load. Errors are printed and swallowed so that loading
        // ServiceFactory never fails.
        if (Config.sApplication != null) {
            try {
                a_2.a(Config.sApplication);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void initialize(Config config) {
        // Both flags are applied before the call that takes the application; keep that order.
        if (config.mDebugMode) {
            a_2.b();
        }
        if (config.mEnableLog) {
            a_2.d();
        }
        a_2.a(config.mApplication);
    }

    public static <T> T getService(Class<? extends T> interfaceClass) {
        // Rejects null before the lookup.
        Checker.assertNotNull(interfaceClass, "Null interfaceClass.");
        return a_2.a().a(interfaceClass);
    }
}
