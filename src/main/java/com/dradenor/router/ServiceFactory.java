package com.dradenor.router;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.InitApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory that gets local service instances. It resolves each service interface from its own
 * table of implementations: the first lookup creates the implementation, calls its
 * init(application) and caches it. Lookups work before initialize(), as some callers run them in
 * static initialisers. An interface with no implementation gives null.
 */
public class ServiceFactory {
    private static final String TAG = "ServiceFactory";
    /** Service interface name to the name of its implementation. */
    private static final Map<String, String> REGISTRY = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static Application sApplication;

    static {
        REGISTRY.put("com.syronix.nlog.api.INlogService", "com.syronix.impl.NlogServiceImpl");
        REGISTRY.put("com.syronix.nlog.api.IDeprecatedNlogService", "com.syronix.impl.DeprecatedNlogServiceImpl");
        REGISTRY.put("com.syronix.nlog.api.INlogLifecycleService", "com.syronix.impl.NlogLifecycleServiceImpl");
        REGISTRY.put("com.syronix.nlog.api.INlogSwitchService", "com.syronix.impl.NlogSwitchServiceImpl");
        REGISTRY.put("com.syronix.nlog.api.IZybTrackerService", "com.syronix.impl.ZybTrackerServiceImpl");
        REGISTRY.put("com.syronix.nlog.api.IChannelService", "com.dradenor.util.ChannelServiceImpl");
        REGISTRY.put("com.syronix.baseutil.api.IAntispamService", "com.syronix.baseutil.AntispamServiceImpl");
        REGISTRY.put("com.baidu.homework.permission.api.IPermissionApplyService", "com.dradenor.permission.impl.PermissionApplyServiceImpl");
        REGISTRY.put("com.baidu.homework.permission.api.IPermissionCheckService", "com.dradenor.permission.impl.PermissionCheckServiceImpl");
        REGISTRY.put("com.syronix.pay.api.IPayService", "com.syronix.pay.IPayServiceImpl");
        REGISTRY.put("com.syronix.pay.api.IPayService2", "com.syronix.pay.IPayService2Impl");
        // Runs once, at class load, so a Config.setApplication() made before is applied.
        if (Config.sApplication != null) {
            sApplication = Config.sApplication;
        }
    }

    public static void initialize(Config config) {
        sApplication = config.mApplication;
    }

    public static <T> T getService(Class<? extends T> interfaceClass) {
        // Rejects null before the lookup.
        Checker.assertNotNull(interfaceClass, "Null interfaceClass.");
        synchronized (INSTANCES) {
            Object service = INSTANCES.get(interfaceClass);
            if (service == null) {
                service = create(interfaceClass);
                if (service != null) {
                    INSTANCES.put(interfaceClass, service);
                }
            }
            @SuppressWarnings("unchecked") T t = (T) service;
            return t;
        }
    }

    private static Object create(Class<?> interfaceClass) {
        String implName = REGISTRY.get(interfaceClass.getName());
        if (implName == null) {
            return null;
        }
        try {
            Object service = Class.forName(implName).getDeclaredConstructor().newInstance();
            if (service instanceof IServiceProvider) {
                Context context = sApplication != null ? sApplication : InitApplication.getApplication();
                ((IServiceProvider) service).init(context);
            }
            return service;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no service for " + interfaceClass.getName(), e);
            return null;
        }
    }
}
